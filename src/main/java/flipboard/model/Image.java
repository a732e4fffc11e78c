package flipboard.model;

/** An image of an item, section or magazine. */
public class Image {
}
