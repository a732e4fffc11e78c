package flipboard.model;

/** The ad server's urls that count what users do with a sponsored section or item. */
public class AdMetricValues {

    public String unfollow;
    public String flip;

    public String getFlip() {
        return flip;
    }
}
