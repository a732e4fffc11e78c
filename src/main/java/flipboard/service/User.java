package flipboard.service;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import core.util.Observer;
import core.util.rx.EventBus;
import core.util.rx.ObserverAdapter;
import flipboard.io.UserDataCache;
import flipboard.model.Ad;
import flipboard.model.FeedItem;
import flipboard.model.Magazine;
import flipboard.model.UserInfo;
import flipboard.model.UserService;
import flipboard.toolbox.usage.UsageEvent;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's user: anonymous until signed in.
 */
public class User {

    /**
     * The uid of a user who hasn't signed in; isAnonymous compares against it.
     */
    public static final String ANONYMOUS_UID = "0";

    public final String uid;

    public User(String uid) {
        this.uid = uid;
    }

    public boolean isAnonymous() {
        return ANONYMOUS_UID.equals(uid);
    }

    /** A user who has signed in or signed up, rather than one still browsing anonymously. */
    public boolean isActivated() {
        return !isAnonymous();
    }

    /** Follow and unfollow events of the app's users. */
    public static final EventBus<FollowEvent> eventBus = new EventBus<>();

    /** The messages this user sends, as a stream. */
    public final MessageBus messageBus = new MessageBus();

    private final List<Observer<User, Message, Object>> observers = new CopyOnWriteArrayList<>();
    /**
     * Keyed by service id, so there is one account per service.
     */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /**
     * Volatile and replaced whole, never changed in place, so readers on any thread see a complete
     * list.
     */
    private volatile List<Magazine> magazines = Collections.emptyList();
    private volatile List<Magazine> contributorMagazines = Collections.emptyList();

    public enum Message {
        SYNC_SUCCEEDED, SYNC_FAILED, MAGAZINES_CHANGED, METRICS_CHANGED, COMMUNITY_GROUP_UPDATED
    }

    /** One message of the user, with what it concerns. */
    public static class Event {
        public final Message message;
        public final Object object;

        Event(Message message, Object object) {
            this.message = message;
            this.object = object;
        }
    }

    public static class MessageBus extends EventBus<Event> {
        /**
         * With no messages given, no event passes.
         */
        public Observable<Event> eventsFor(Message... messages) {
            List<Message> wanted = Arrays.asList(messages);
            return events().filter(event -> wanted.contains(event.message));
        }
    }

    /** Sets the user's accounts on other services, read-later services among them. */
    public void setServices(List<UserService> services, List<UserService> readLaterServices) {
        // Cleared first so accounts the server no longer lists go away. Read-later services go in
        // after the others, so if a service id is in both lists, the read-later entry stays.
        accounts.clear();
        for (List<UserService> list : Arrays.asList(services, readLaterServices)) {
            if (list != null) {
                for (UserService service : list) {
                    accounts.put(service.service, new Account(service));
                }
            }
        }
    }

    public Account getAccount(String service) {
        return accounts.get(service);
    }

    public UserService findServiceWithId(String service) {
        Account account = getAccount(service);
        return account == null ? null : account.getUserService();
    }

    public String getUsernameForService(String service) {
        UserService userService = findServiceWithId(service);
        return userService == null ? null : userService.screenname;
    }

    /** A user without a Flipboard account can read, but not make magazines. */
    public boolean isReadOnly() {
        return getAccount("flipboard") == null;
    }

    public List<Magazine> getMagazines() {
        return magazines;
    }

    public List<Magazine> getContributorMagazines() {
        return contributorMagazines;
    }

    public void setMagazines(List<Magazine> magazines) {
        // A snapshot: later changes to the caller's list don't show here.
        this.magazines = copy(magazines);
        notifyObservers(Message.MAGAZINES_CHANGED, null);
    }

    public void addObserver(Observer<User, Message, Object> observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer<User, Message, Object> observer) {
        observers.remove(observer);
    }

    /** Fetches the user's accounts and magazines from the server, then tells observers how it went. */
    public void sync() {
        FlipboardManager.getInstance().getFlap().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverAdapter<UserInfo>() {
                    @Override
                    public void onNext(UserInfo info) {
                        // On failure, the user's accounts, magazines and hidden items stay as they
                        // were.
                        if (info.success) {
                            setServices(info.myServices, info.myReadLaterServices);
                            // Set before setMagazines, so observers of MAGAZINES_CHANGED already
                            // see the new contributor magazines. Hidden items change only after
                            // that message.
                            contributorMagazines = copy(info.contributorMagazines);
                            setMagazines(info.magazines);
                            hiddenItems = new HashSet<>(info.hiddenItems);
                        }
                        // Observers get the UserInfo on either outcome; onError passes the
                        // Throwable instead.
                        notifyObservers(info.success ? Message.SYNC_SUCCEEDED : Message.SYNC_FAILED, info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyObservers(Message.SYNC_FAILED, e);
                    }
                });
    }

    private void notifyObservers(Message message, Object object) {
        // Observers are told first, then the message bus. The list is copy-on-write, so an
        // observer may remove itself while being told.
        for (Observer<User, Message, Object> observer : observers) {
            observer.onEvent(this, message, object);
        }
        messageBus.post(new Event(message, object));
    }

    private static <T> List<T> copy(List<T> list) {
        // Null becomes an empty list. Callers can't change the copy, which is why adding and
        // updating build a new list.
        return list == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(list));
    }

    /** Adds a magazine the user just made. */
    public void addMagazine(Magazine magazine) {
        // The new magazine goes last.
        List<Magazine> more = new ArrayList<>(magazines);
        more.add(magazine);
        setMagazines(more);
    }

    /** The same as {@link #isActivated()}. */
    public boolean isLoggedIn() {
        return isActivated();
    }

    private volatile Set<String> hiddenItems = Collections.emptySet();

    /** Whether the user has hidden the item. */
    public boolean isHidden(FeedItem item) {
        return hiddenItems.contains(item.id);
    }

    /** Tells those who show the user's groups that the user joined or left the group. */
    public void notifyCommunityGroupUpdated(Section group) {
        notifyObservers(Message.COMMUNITY_GROUP_UPDATED, group);
    }

    /** Counts a like the server took, or takes one off for an unlike (never below 0), and tells those who show the count. */
    public void countLike(boolean liked) {
        SharedPreferences prefs = FlipboardManager.getInstance().getSharedPreferences();
        // Kept on the device only, under local_like_count, starting from 0.
        prefs.edit().putInt("local_like_count", Math.max(0, prefs.getInt("local_like_count", 0) + (liked ? 1 : -1))).apply();
        notifyObservers(Message.METRICS_CHANGED, null);
    }

    /** Puts the edited magazine in place of the one of the same id. */
    public void updateMagazine(Magazine magazine) {
        List<Magazine> updated = new ArrayList<>(magazines);
        // Every magazine with that id is replaced. With no match the list stays the same, but
        // observers are still told.
        for (int i = 0; i < updated.size(); i++) {
            if (updated.get(i).remoteid.equals(magazine.remoteid)) {
                updated.set(i, magazine);
            }
        }
        setMagazines(updated);
    }

    /** The sections the user has on the device, hidden ones among them. */
    private final List<Section> sections = new CopyOnWriteArrayList<>();

    public Section findSection(String sectionId) {
        // Returns the first section with that id, or null. addSection doesn't stop a second
        // section with the same id.
        for (Section section : sections) {
            if (section.getSectionId().equals(sectionId)) {
                return section;
            }
        }
        return null;
    }

    public void addSection(Section section) {
        sections.add(section);
    }

    /** Changes of the users' follows of sections: SYNC_SUCCEEDED once the server has one, SYNC_FAILED when it couldn't. */
    public static final EventBus<SectionEvent> sectionEventBus = new EventBus<>();

    public static class SectionEvent {
        public final Message message;
        public final Section section;

        SectionEvent(Message message, Section section) {
            this.message = message;
            this.section = section;
        }
    }

    /** Follows the section, telling from where and with which ad the user did it. */
    public void followSection(Section section, String navFrom, Ad ad) {
        changeFollowing(section, true, followEvent(UsageEvent.EventAction.follow, section, navFrom, ad));
    }

    /**
     * Unfollows the section, telling from where and with which ad (and the ad's unfollow metric url) the user did it.
     * Each change goes to the server at once, sync or not.
     */
    public void unfollowSection(Section section, boolean sync, String navFrom, String adMetric, Ad ad) {
        changeFollowing(section, false, followEvent(UsageEvent.EventAction.unfollow, section, navFrom, ad)
                .set(UsageEvent.CommonEventData.ad_metric, adMetric));
    }

    private void changeFollowing(Section section, boolean follow, UsageEvent usage) {
        FlipboardManager.getInstance().getFlap().updateFollowing(section.getSectionId(), follow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(following -> {
                    // Only on success is the cache set, the usage event sent and the follow
                    // posted; on error only SYNC_FAILED goes out.
                    UserDataCache.INSTANCE.setFollowing(following);
                    usage.submit();
                    eventBus.post(follow ? new FollowAdd(section) : new FollowRemove(section));
                    sectionEventBus.post(new SectionEvent(Message.SYNC_SUCCEEDED, section));
                }, error -> sectionEventBus.post(new SectionEvent(Message.SYNC_FAILED, section)));
    }

    /**
     * A null ad leaves ad_id null.
     */
    private static UsageEvent followEvent(UsageEvent.EventAction action, Section section, String navFrom, Ad ad) {
        return UsageEvent.create(action, UsageEvent.EventCategory.section)
                .set(UsageEvent.CommonEventData.section_id, section.getSectionId())
                .set(UsageEvent.CommonEventData.nav_from, navFrom)
                .set(UsageEvent.CommonEventData.ad_id, ad == null ? null : ad.id);
    }

    /**
     * A live view of the accounts that follows later setServices calls.
     */
    public Collection<Account> getAccounts() {
        return accounts.values();
    }

    /** The services the user's flips go on to by default. */
    public List<String> getAutoFlipServices() {
        List<String> services = new ArrayList<>();
        // Goes in the map's order, which isn't fixed.
        for (Account account : accounts.values()) {
            if (account.getUserService().autoFlip) {
                services.add(account.getService());
            }
        }
        return services;
    }
}
