package flipboard.model;

import android.text.Html;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of a section's feed.
 */
public class FeedItem {

    public String id;
    public String title;
    /** What the item is: "post", "image", "video", "audio", ... */
    public String type;
    /** The item's web page, or the picture of an image item. */
    public String sourceURL;
    /** The items of a group of items. */
    public List<FeedItem> items = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    /**
     * Starts as an empty list, unlike sectionLinks and inlineItems, which may be null.
     */
    public List<FeedItem> getItems() {
        return items;
    }

    /**
     * Type tests are exact and case-sensitive; a null type matches none of them.
     */
    public boolean isPost() {
        return "post".equals(type);
    }

    public boolean isImage() {
        return "image".equals(type);
    }
    /** The sections the item links to; null when it links to none. */
    public List<FeedSectionLink> sectionLinks;

    public String text;
    /** The start of the item's text, in HTML. */
    public String excerptText;
    public String audioURL;
    public String publisher;
    /** The page key that fetches the section's items after this one. */
    public String nextPageKey;
    /** When the item was made, in seconds since 1970. */
    public long dateCreated;
    /** Items carried in this one, such as the audio of an audio post. */
    public List<FeedItem> inlineItems;

    /**
     * All getters return the fields unchanged; they may be null.
     */
    public String getId() {
        return id;
    }

    public boolean isAudio() {
        return "audio".equals(type);
    }

    public String getFullText() {
        return text;
    }

    public String getStrippedExcerptText() {
        return strip(excerptText);
    }

    public String getStrippedTitle() {
        return strip(title);
    }

    public String getAudioURL() {
        return audioURL;
    }

    /**
     * May be null, so callers must check before iterating.
     */
    public List<FeedItem> getInlineItems() {
        return inlineItems;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getSourceURL() {
        return sourceURL;
    }

    public String getNextPageKey() {
        return nextPageKey;
    }

    /**
     * In seconds, so multiply by 1000 for milliseconds: 1,500,000,000 becomes 1,500,000,000,000.
     */
    public long getDateCreated() {
        return dateCreated;
    }

    /** The text of the HTML, without its tags. */
    @SuppressWarnings("deprecation")
    private static String strip(String html) {
        // Null gives null. fromHtml drops tags and decodes entities, and trim removes the outer
        // whitespace: "<b> Hi &amp; bye </b>" becomes "Hi & bye".
        return html == null ? null : Html.fromHtml(html).toString().trim();
    }

    /** An ad's item: its DFP ad unit, sizes and hints; the ad server's click value, the URLs told of a click, its ad. */
    public String dfp_unit_id;
    public List<DfpAdSize> dfp_ad_sizes;
    public AdHints adhints;
    public String clickValue;
    public List<String> clickTrackingUrls;
    public Ad flintAd;

    public boolean isMraidAdx() {
        return "mraid-adx".equals(type);
    }

    public boolean isNativeAdx() {
        return "native-adx".equals(type);
    }

    /**
     * This matches "dfp-redirect" with a hyphen, a different string from Ad.sub_type's
     * "dfp_redirect".
     */
    public boolean isDfpRedirect() {
        return "dfp-redirect".equals(type);
    }

    public String getClickValue() {
        return clickValue;
    }

    /**
     * Matches only the exact type "video", the same test the detail view uses to add the player.
     */
    public boolean isVideo() {
        return "video".equals(type);
    }

    /** What the flipper said of the item, when it is a flip. */
    public Commentary.Holder commentary;
    /** The urls that count the ad's events. */
    public AdMetricValues adMetricValues;

    public Ad getFlintAd() {
        return flintAd;
    }

    /**
     * This is the item's own adMetricValues, separate from the metricValues of flintAd.
     */
    public AdMetricValues getAdMetricValues() {
        return adMetricValues;
    }

    /** Whether the current user likes the item. */
    public boolean isLiked;
}
