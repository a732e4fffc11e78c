package flipboard.service;

import java.util.ArrayList;
import java.util.List;

import flipboard.model.Ad;
import flipboard.model.FeedItem;

/**
 * A section of content: a magazine, a topic, a profile, a list of people; its items come from the
 * server.
 */
public class Section {

    private String sectionId;
    private String title;
    private List<FeedItem> items = new ArrayList<>();

    public Section(String sectionId, String title) {
        this.sectionId = sectionId;
        this.title = title;
    }

    public Section(String sectionId, String title, List<FeedItem> items) {
        this(sectionId, title);
        this.items = items;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getTitle() {
        return title;
    }

    public List<FeedItem> getItems() {
        return items;
    }

    private List<Ad> ads = new ArrayList<>();

    public Section(String sectionId, String title, List<FeedItem> items, List<Ad> ads) {
        this(sectionId, title, items);
        this.ads = ads == null ? new ArrayList<>() : new ArrayList<>(ads);
    }

    /** The section's own ads, to be shown among its items' pages. */
    public List<Ad> getAds() {
        return ads;
    }
}
