package flipboard.model;

/** The ad server's urls for what happens to an ad's video. */
public class AdMetricValues {

    public String resume;
    public String pause;
    /** The media controls came up. */
    public String controls;
    /** All of the video played. */
    public String complete;

    public String getResume() {
        return resume;
    }
}
