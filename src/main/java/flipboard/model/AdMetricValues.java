package flipboard.model;

/** The ad server's urls that count what users do with a sponsored section or item, and with an ad's video. */
public class AdMetricValues {

    /**
     * Each field is a URL and stays null when the server sends none. Only resume and flip have
     * getters.
     */
    public String unfollow;
    public String resume;
    public String pause;
    /** The media controls came up. */
    public String controls;
    /** All of the video played. */
    public String complete;

    public String getResume() {
        return resume;
    }

    public String flip;
    public String like;

    public String getFlip() {
        return flip;
    }
}
