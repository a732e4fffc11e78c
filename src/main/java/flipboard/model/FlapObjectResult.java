package flipboard.model;

/**
 * The server's answer to a request that makes one value, such as the url of an upload.
 */
public class FlapObjectResult<T> {

    /**
     * Whether the server made the value; errormessage goes with a failure.
     */
    public boolean success;
    public T result;
    public String errormessage;
}
