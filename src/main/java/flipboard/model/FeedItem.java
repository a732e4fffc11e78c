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

    /** The ad server's url for a click on an ad's item. */
    public String clickValue;

    public String getClickValue() {
        return clickValue;
    }

    public boolean isVideo() {
        return "video".equals(type);
    }
}
