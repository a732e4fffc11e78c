/*
 * Events are built only through create, because the constructor is private. Each set call returns
 * the same event, so calls chain, as in User.followEvent, and submit then hands the whole event to
 * the flap client's submitUsageEvent.
 */
package flipboard.toolbox.usage;

import java.util.LinkedHashMap;
import java.util.Map;

import flipboard.service.FlipboardManager;

/**
 * One usage event: what the user did, in which part of the app, with its data; submit sends it to
 * the server.
 */
public class UsageEvent {

    public enum EventAction {
        schedule_notification, trigger_notification,
        enter, exit, tap_sign_in, sign_in_failure, tap_magazines_tab, tap_groups_tab,
        login, viewed, share,
        tap_section_link, tap_ad,
        delete_section, edit_section,
        follow, unfollow,
        play, ad_click, ad_open, ad_metric,
        flip
    }

    public enum EventCategory {
        firstlaunch, general, profile, social, item,
        section,
        ad
    }

    public enum CommonEventData {
        type, nav_from, method, success, target_id,
        section_id, item_position, page_num, ad_id,
        item_id, title,
        ad_metric,
        url, user_initiated, percent, duration, played_ms, buffered,
        magazine_name, magazine_category, magazine_id, magazine_type, number_items, tap_count
    }

    public enum MethodEventData {
        unknown,
        personalize,
        overflow_menu
    }

    public enum EventDataType {
        user_cancelled, no_network,
        edit_title_description, delete,
        public_mag, private_mag
    }

    public enum EventDataMethod {
        with_caption, without_caption
    }

    public final EventAction eventAction;
    public final EventCategory eventCategory;
    /**
     * The key is the enum constant's name, so section_id is stored as "section_id". The
     * LinkedHashMap keeps keys in the order they were first set. Setting a key again replaces its
     * value but keeps its place.
     */
    public final Map<String, Object> data = new LinkedHashMap<>();
    /**
     * The time is taken when the event is built, not when it is submitted. In User.changeFollowing
     * the event is built before the server call and submitted in the reply, so it carries the time
     * of the tap.
     */
    public final long time = System.currentTimeMillis();

    private UsageEvent(EventAction eventAction, EventCategory eventCategory) {
        this.eventAction = eventAction;
        this.eventCategory = eventCategory;
    }

    public static UsageEvent create(EventAction eventAction, EventCategory eventCategory) {
        return new UsageEvent(eventAction, eventCategory);
    }

    /**
     * A null value is stored as null rather than skipped, so an event whose ad is null still has
     * an ad_id entry.
     */
    public UsageEvent set(CommonEventData key, Object value) {
        data.put(key.name(), value);
        return this;
    }

    public void submit() {
        FlipboardManager.getInstance().getFlap().submitUsageEvent(this);
    }
}
