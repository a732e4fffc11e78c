package flipboard.model;

/**
 * One comment on an item: who wrote it, and what.
 */
public class Comment {

    public String author;
    /**
     * Stored as sent; nothing here strips markup.
     */
    public String text;
}
