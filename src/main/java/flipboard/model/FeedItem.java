package flipboard.model;

/**
 * One item of a section's feed.
 */
public class FeedItem {

    public String id;
    public String title;
    /** The sections the item links to; null when it links to none. */
    public java.util.List<FeedSectionLink> sectionLinks;
}
