package flipboard.service;

import java.util.ArrayList;
import java.util.List;

import flipboard.model.FeedItem;

/**
 * A section of content: a magazine, a topic, a profile, a list of people; its items come from the
 * server.
 */
public class Section {

    private String sectionId;
    private String title;
    private List<FeedItem> items = new ArrayList<>();
    /** The service the section's content comes from; null for Flipboard's own. */
    private String service;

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

    public String getService() {
        return service == null ? "flipboard" : service;
    }

    public void setItems(List<FeedItem> items) {
        this.items = items;
    }
}
