package flipboard.model;

import java.util.List;
import java.util.Map;

/**
 * The server's answer about a user account: on success the user and the accounts, magazines and
 * experiments that come with it; on failure an error code and message.
 */
public class UserInfo {

    /**
     * On false, errorcode, errormessage and displaymessage tell why.
     */
    public boolean success;
    public int errorcode;
    public String errormessage;
    public LoginDetails loginDetails;
    public Map<String, String> experiments;
    /** The user, when the server wraps it in the response. */
    public UserInfo userInfo;
    public String userid;
    public List<UserService> myServices;
    public List<UserService> myReadLaterServices;
    public List<Magazine> magazines;
    public List<Magazine> contributorMagazines;
    /** The ids of the items the user has hidden. */
    public List<String> hiddenItems;

    /** Why a login failed, in more detail than the error code. */
    public static class LoginDetails {
        public int error;
    }

    /** The message the server wants shown for a failure, when it has one. */
    public String displaymessage;

    /** The user: the wrapped one when the server wraps it, else this. */
    public UserInfo get() {
        // Callers read through this, so a wrapped response and a bare one give the same user
        // fields.
        return userInfo != null ? userInfo : this;
    }
}
