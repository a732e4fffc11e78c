package flipboard.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of a section's feed.
 */
public class FeedItem {

    public String id;
    public String title;
    /** What the item is: "post", "image", "video", ... */
    public String type;
    /** The item's web page, or the picture of an image item. */
    public String sourceURL;
    /** The items of a group of items. */
    public List<FeedItem> items = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public List<FeedItem> getItems() {
        return items;
    }

    public boolean isPost() {
        return "post".equals(type);
    }

    public boolean isImage() {
        return "image".equals(type);
    }
    /** The sections the item links to; null when it links to none. */
    public List<FeedSectionLink> sectionLinks;

    /** What the flipper said of the item, when it is a flip. */
    public Commentary.Holder commentary;
    /** The ad the item shows, and the urls that count its events; null for other items. */
    public Ad flintAd;
    public AdMetricValues adMetricValues;

    public String getSourceURL() {
        return sourceURL;
    }

    public Ad getFlintAd() {
        return flintAd;
    }

    public AdMetricValues getAdMetricValues() {
        return adMetricValues;
    }
}
