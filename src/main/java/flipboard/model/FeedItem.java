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

    /** An ad's item: its DFP ad unit, sizes and hints; the ad server's click value, the URLs told of a click, its ad. */
    public String dfp_unit_id;
    public List<DfpAdSize> dfp_ad_sizes;
    public AdHints adhints;
    public String clickValue;
    public List<String> clickTrackingUrls;
    public Ad flintAd;
    /** When the item was made. */
    public long dateCreated;

    public boolean isMraidAdx() {
        return "mraid-adx".equals(type);
    }

    public boolean isNativeAdx() {
        return "native-adx".equals(type);
    }

    public boolean isDfpRedirect() {
        return "dfp-redirect".equals(type);
    }
}
