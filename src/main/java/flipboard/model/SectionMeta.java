package flipboard.model;

/**
 * What the server tells of a section besides its items.
 */
public class SectionMeta {

    public String description;
    public String author;

    /** Whether the current user belongs to the section, a community group. */
    public boolean member;

    /**
     * Reads member; false when the server did not send it, since the field is a primitive.
     */
    public boolean isMember() {
        return member;
    }

    /** The hints for the section's ads. */
    public AdHints adHints;
}
