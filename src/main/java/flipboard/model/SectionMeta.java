package flipboard.model;

/**
 * What the server tells of a section besides its items.
 */
public class SectionMeta {

    public String description;
    public String author;
}
