package flipboard.model;

/**
 * The user's account on one service (Flipboard itself, or another service the user linked).
 */
public class UserService {

    /** The service's id, such as "flipboard". */
    public String service;
    /** The user's full name there. */
    public String name;
    /** The user's username there. */
    public String screenname;
    /** The url of the user's picture there. */
    public String userimage;
    public String description;
    /** The user's id there. */
    public String userid;

    /** The email of the account, and whether its owner has confirmed it. */
    public String email;
    public boolean confirmedEmail;

    /**
     * Null when the server sent no email; confirmedEmail is then false.
     */
    public String getEmail() {
        return email;
    }

    public boolean getConfirmedEmail() {
        return confirmedEmail;
    }

    /** Whether the user's flips go on to the service by default. */
    public boolean autoFlip;
}
