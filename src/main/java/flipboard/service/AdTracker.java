package flipboard.service;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import flipboard.model.Ad;
import flipboard.toolbox.usage.UsageEvent;

/** Reports each page of an item the user sees, once, with its ad; or only the pages with an ad. */
public class AdTracker {

    private final int itemPosition;
    private final boolean adPagesOnly;
    private final Set<Integer> pagesSeen = new HashSet<>();
    private int adsSeen;

    public AdTracker(int itemPosition, boolean adPagesOnly) {
        this.itemPosition = itemPosition;
        this.adPagesOnly = adPagesOnly;
    }

    /** The page (after the offset) rests on screen with its ad, or none; extra data, if any, goes with the report. */
    public void onPageShown(int page, Ad ad, int pageOffset, String itemId, Map<String, Object> extraData) {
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
            event.data.putAll(extraData);
        }
        event.submit();
    }

    /** Ads seen. */
    public int getState() {
        return adsSeen;
    }

    /** Reports the ad's event that the metric url counts: seen, or else a flip; by the user or the app. */
    public static void track(String metricUrl, Ad ad, boolean byUser, boolean seen) {
        UsageEvent.create(seen ? UsageEvent.EventAction.viewed : UsageEvent.EventAction.flip, UsageEvent.EventCategory.item)
                .set(UsageEvent.CommonEventData.target_id, metricUrl).set(UsageEvent.CommonEventData.ad_id, ad == null ? null : ad.id)
                .set(UsageEvent.CommonEventData.method, byUser ? "user" : "app").submit();
    }
}
