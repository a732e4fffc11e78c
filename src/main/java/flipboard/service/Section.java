package flipboard.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import core.util.Observer;
import flipboard.io.FeedItemLoader;
import flipboard.model.Ad;
import flipboard.model.AdMetricValues;
import flipboard.model.FeedItem;
import flipboard.model.SectionMeta;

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

    private SectionMeta meta;
    /**
     * Copy-on-write, so observers may add or remove themselves while being notified; a
     * notification walks a snapshot. transient keeps observers out of serialized state.
     */
    private final transient List<Observer<Section, UpdateState, Object>> observers = new CopyOnWriteArrayList<>();

    /** What a section tells its observers of its update from the server. */
    public enum UpdateState {
        START_UPDATE, END_UPDATE, EXCEPTION, RELOGIN
    }

    public Section(String sectionId, String title, List<FeedItem> items, SectionMeta meta, List<Ad> ads) {
        this(sectionId, title, items);
        this.meta = meta;
        // The ads are copied, and null becomes an empty list.
        this.ads = ads == null ? new ArrayList<>() : new ArrayList<>(ads);
    }

    public SectionMeta getMeta() {
        return meta;
    }

    public void addObserver(Observer<Section, UpdateState, Object> observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer<Section, UpdateState, Object> observer) {
        observers.remove(observer);
    }

    private void notifyObservers(UpdateState state, Object object) {
        for (Observer<Section, UpdateState, Object> observer : observers) {
            observer.onEvent(this, state, object);
        }
    }

    /**
     * Fetches the section's title, items and meta from the server, off the main thread. Observers hear
     * START_UPDATE, then EXCEPTION with the cause when the server can't be reached or has no such section,
     * and END_UPDATE last.
     */
    public void update() {
        // A limit of -1 means all items, with no page key and no params.
        update(null, -1, null);
    }

    /**
     * The same, for at most limit items (all when negative) from the page key on; the items of a page key
     * follow those the section has up to the page key's item. The params go with the request to the server.
     */
    public void update(String pageKey, int limit, Map<String, String> params) {
        // Set before START_UPDATE, so observers hearing it see isUpdating() true.
        updating = true;
        // START_UPDATE is delivered on the caller's thread. EXCEPTION and END_UPDATE are delivered
        // on the task thread.
        notifyObservers(UpdateState.START_UPDATE, null);
        FlipboardManager.getInstance().postTask(() -> {
            try {
                Section found = FlipboardManager.getInstance().getFlap()
                        .getSectionPage(sectionId, pageKey, limit, params).blockingFirst();
                title = found.title;
                meta = found.meta;
                communityGroup = found.communityGroup;
                List<FeedItem> more = new ArrayList<>();
                // With a page key, the held items are kept up to and including the first whose
                // nextPageKey matches it. For example, with A, B(next "k") and C held and pageKey
                // "k", the result is A, B and then the fetched items. If no item matches, all held
                // items are kept. Without a page key the fetched items replace everything.
                for (FeedItem held : pageKey == null ? Collections.<FeedItem>emptyList() : items) {
                    more.add(held);
                    if (pageKey.equals(held.nextPageKey)) {
                        break;
                    }
                }
                more.addAll(found.items);
                // A new list is assigned rather than the old one mutated, so anyone holding the
                // old list sees it unchanged.
                items = more;
            } catch (RuntimeException e) {
                notifyObservers(UpdateState.EXCEPTION, e);
            }
            // Cleared before END_UPDATE, which is sent after a failure too, so END_UPDATE always
            // closes an update.
            updating = false;
            notifyObservers(UpdateState.END_UPDATE, null);
        });
    }

    /** Whether the section is a community group, whose members alone comment in it. */
    private boolean communityGroup;

    public Section(String sectionId, String title, List<FeedItem> items, SectionMeta meta, boolean communityGroup) {
        // Passes no ads, so ads starts as an empty list.
        this(sectionId, title, items, meta, (List<Ad>) null);
        this.communityGroup = communityGroup;
    }

    public boolean isCommunityGroup() {
        return communityGroup;
    }

    /** The title: lists of sections show it. */
    @Override
    public String toString() {
        return title;
    }

    public String getService() {
        // A null service is reported as "flipboard".
        return service == null ? "flipboard" : service;
    }

    public void setItems(List<FeedItem> items) {
        this.items = items;
    }

    private List<Ad> ads = new ArrayList<>();


    /** The section's own ads, to be shown among its items' pages. */
    public List<Ad> getAds() {
        return ads;
    }

    private transient volatile boolean updating;
    /** A hidden section is fetched and kept without showing among the user's sections. */
    private boolean hidden;

    public boolean isUpdating() {
        return updating;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** Keeps the section's items on the device. */
    public void persist() {
        FeedItemLoader.saveItems(sectionId, items);
    }

    /** What the server needs to unfollow the section: its id and its service. */
    public Map<String, String> getUnfollowInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("sectionid", sectionId);
        // Uses getService(), so a null service goes to the server as "flipboard".
        info.put("service", getService());
        return info;
    }

    /** The ad server's urls for what users do with this section, when it is sponsored. */
    private AdMetricValues adMetricValues;

    public AdMetricValues getAdMetricValues() {
        return adMetricValues;
    }

    /** Whether the user follows this section, as the user's follows were last fetched. */
    public boolean isFollowing() {
        for (Section followed : FlipboardManager.getInstance().getFollowingList()) {
            // Only ids are compared, so a followed section with the same id matches whatever its
            // service.
            if (matchesRemoteId(followed.sectionId)) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesRemoteId(String remoteId) {
        // sectionId must be non-null here.
        return sectionId.equals(remoteId);
    }

    /** Takes the service and ad metric values of the section as kept: the server's copies carry them. */
    public Section withDetailsOf(Section kept) {
        // This section is changed in place and returned for chaining.
        service = kept.service;
        adMetricValues = kept.adMetricValues;
        return this;
    }
}
