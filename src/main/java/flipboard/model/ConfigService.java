package flipboard.model;

/**
 * A service the server's config knows of, such as Flipboard itself or Twitter.
 */
public class ConfigService {

    public String id;
    public String name;
}
