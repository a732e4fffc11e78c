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

    /** The id the server flips into. */
    public String magazineTarget;
    public String service;
    /** "public" or "private". */
    public String magazineVisibility;
    public String magazineCategory;
    /** Whether the magazine is one of those every user starts with. */
    public boolean magazineIsDefault;
    /** A magazine the user named in the picker, not yet made on the server. */
    public boolean isDummyMagazine;
    /** A link the new magazine is made from, if any. */
    public Map<String, Object> link;

    /** The remote id without the "auth/" prefix of the user's own sections. */
    public String getAuthStrippedRemoteId() {
        return remoteid != null && remoteid.startsWith("auth/") ? remoteid.substring(5) : remoteid;
    }

    public boolean isMagazineVisible() {
        return !"private".equals(magazineVisibility);
    }
}
