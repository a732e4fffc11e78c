package flipboard.model;

/** An ad: what it shows (as an item) and the picture it shows. */
public class Ad {

    public String id;
    public FeedItem item;
    /** The ad's picture, in a base64 data: URI. */
    public String imageURL;
    /** The advertiser's page a click opens. */
    public String clickURL;
    /** The ad server's urls for its video's events; null when it has none. */
    public AdMetricValues metricValues;
}
