package flipboard.model;

/**
 * A section as the server's config names it: an entry of the content guide or a featured brick.
 */
public class ConfigSection {

    public String remoteid;
    /**
     * Null when the config leaves it out; getTitle returns it unchanged.
     */
    public String title;
    /** The line under the title: the author or a short description. */
    public String subhead;
    /** How the section shows as a brick. */
    public ConfigBrick brick;

    public String getTitle() {
        return title;
    }
}
