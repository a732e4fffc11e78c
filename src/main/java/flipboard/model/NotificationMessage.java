package flipboard.model;

/**
 * A push message of the server, as the app shows it: what it says, where it leads and how it is grouped.
 */
public class NotificationMessage {

    /** The user the message is for. */
    public String uid;
    public String title;
    public String alert;
    /** The link the notification opens. */
    public String actionURL;
    public String ignoreUid;
    public String smallImage;
    public String largeImage;
    public long dateSent;
    public String usage_event_type;
    public String flab_cell_id;
    public String flab_experiment_id;
    public long expireAt;
    /**
     * A message that names no group of its own falls in the "flipboard" group, so such messages
     * stack together.
     */
    public Group group = new Group();

    /** The notifications shown together with this one. */
    public static class Group {
        public String id = "flipboard";
    }
}
