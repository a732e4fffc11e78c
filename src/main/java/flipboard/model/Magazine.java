package flipboard.model;

/**
 * A magazine: a section that users collect stories into.
 */
public class Magazine {

    /** The id of the magazine's section. */
    public String remoteid;
    public String title;
    /** The cover; null when the magazine has none. */
    public Image image;
    public String description;
}
