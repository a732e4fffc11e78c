package flipboard.model;

import java.util.Map;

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

    /** The id the server flips into. */
    public String magazineTarget;
    public String service;
    /** "public" or "private". */
    public String magazineVisibility;
    public String magazineCategory;
    public boolean magazineIsDefault;
    /** Named in the picker, not yet made on the server. */
    public boolean isDummyMagazine;
    public Map<String, Object> link;

    /** Without the "auth/" of the user's own sections. */
    public String getAuthStrippedRemoteId() {
        // Drops the five characters of "auth/", so "auth/x" becomes "x"; null and other ids come
        // back unchanged.
        return remoteid != null && remoteid.startsWith("auth/") ? remoteid.substring(5) : remoteid;
    }

    public boolean isMagazineVisible() {
        // Only "private" hides the magazine; null or any other value counts as visible.
        return !"private".equals(magazineVisibility);
    }
}
