package flipboard.model;

/**
 * A section shown as a brick: an image, with its title and author over it when asked for.
 */
public class ConfigBrick {

    public ConfigSection section;
    public String imageURL;
    /**
     * Both default to false, so a brick is a bare image unless the server asks otherwise.
     */
    public boolean showTitle;
    public boolean showAuthor;

    public String getImageURL() {
        return imageURL;
    }
}
