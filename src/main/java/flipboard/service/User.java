package flipboard.service;

/**
 * The app's user: anonymous until signed in.
 */
public class User {

    public static final String ANONYMOUS_UID = "0";

    public final String uid;

    public User(String uid) {
        this.uid = uid;
    }

    public boolean isAnonymous() {
        return ANONYMOUS_UID.equals(uid);
    }

    /** A user who has signed in or signed up, rather than one still browsing anonymously. */
    public boolean isActivated() {
        return !isAnonymous();
    }
}
