package flipboard.model;

/** A link from a feed item to a section. */
public class FeedSectionLink {

    /** The id of the linked section. */
    public String remoteid;
    /**
     * The linked section's title.
     */
    public String title;
}
