package flipboard.model;

/** An image of an item, section or magazine. */
public class Image {

    /** The renditions: up to 240 px, up to 640 px, full size. */
    public String smallURL;
    public String mediumURL;
    public String largeURL;

    /** The smallest rendition as big as the given size, else the largest there is. */
    public String getBestFitUrl(int width, int height) {
        // The longer side decides, so a 300x100 box is past 240 and gets the medium rendition.
        int longest = Math.max(width, height);
        if (smallURL != null && longest <= 240) {
            return smallURL;
        } else if (mediumURL != null && longest <= 640) {
            return mediumURL;
        }
        // Too big for both, or those renditions are missing: the largest one present, null when
        // there are none.
        return largeURL != null ? largeURL : mediumURL != null ? mediumURL : smallURL;
    }
}
