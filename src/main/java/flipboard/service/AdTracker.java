package flipboard.service;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import flipboard.model.Ad;
import flipboard.toolbox.usage.UsageEvent;

/** Reports each page of an item the user sees, once, with its ad; or only the pages with an ad. */
public class AdTracker {

    private final int itemPosition;
    /**
     * When true, pages without an ad report nothing.
     */
    private final boolean adPagesOnly;
    /**
     * Pages already reported, by their number after the offset.
     */
    private final Set<Integer> pagesSeen = new HashSet<>();
    private int adsSeen;

    public AdTracker(int itemPosition, boolean adPagesOnly) {
        this.itemPosition = itemPosition;
        this.adPagesOnly = adPagesOnly;
    }

    /** The page (after the offset) rests on screen with its ad, or none; extra data, if any, goes with the report. */
    public void onPageShown(int page, Ad ad, int pageOffset, String itemId, Map<String, Object> extraData) {
        // add is false for a page reported before, so each page reports once. A page skipped for
        // lacking an ad is not marked and can still report later with one.
        if ((adPagesOnly && ad == null) || !pagesSeen.add(pageOffset + page)) {
            return;
        }
        UsageEvent event = UsageEvent.create(UsageEvent.EventAction.viewed, UsageEvent.EventCategory.item)
                .set(UsageEvent.CommonEventData.target_id, itemId)
                .set(UsageEvent.CommonEventData.item_position, itemPosition)
                .set(UsageEvent.CommonEventData.page_num, pageOffset + page);
        if (ad != null) {
            adsSeen++;
            event.set(UsageEvent.CommonEventData.ad_id, ad.id);
        }
        if (extraData != null) {
            // Extra data goes in last and can overwrite the fields set above.
            event.data.putAll(extraData);
        }
        event.submit();
    }

    /** Ads seen. */
    public int getState() {
        return adsSeen;
    }

    /**
     * -1 while the video is not playing, else the uptime it started at.
     */
    private long playingSince = -1;
    private long playedMillis;
    private boolean buffered;

    public void onStart() {
        // A second onStart while playing keeps the first start time.
        if (playingSince < 0) {
            playingSince = SystemClock.uptimeMillis();
        }
    }

    /** The ad's video stops; the time it played adds up. */
    public void onPause() {
        // Folds the running stretch in first, so pausing twice adds nothing.
        playedMillis = getPlayedMillis();
        playingSince = -1;
    }

    public void setBuffered(boolean buffered) {
        this.buffered = buffered;
    }

    public long getPlayedMillis() {
        // Played 2000 ms, playing since 10000 and now 13000: 5000 ms. Uptime stops in deep sleep,
        // so that time does not count.
        return playedMillis + (playingSince < 0 ? 0 : SystemClock.uptimeMillis() - playingSince);
    }

    public boolean isBuffered() {
        return buffered;
    }

    /** Reports the ad's event that the metric url counts: seen, or else a flip; by the user or the app. */
    public static void track(String metricUrl, Ad ad, boolean byUser, boolean seen) {
        // When not seen, the event is reported as a flip.
        UsageEvent.create(seen ? UsageEvent.EventAction.viewed : UsageEvent.EventAction.flip, UsageEvent.EventCategory.item)
                .set(UsageEvent.CommonEventData.target_id, metricUrl).set(UsageEvent.CommonEventData.ad_id, ad == null ? null : ad.id)
                .set(UsageEvent.CommonEventData.method, byUser ? "user" : "app").submit();
    }
}
