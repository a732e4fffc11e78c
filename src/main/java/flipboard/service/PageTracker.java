package flipboard.service;

import flipboard.toolbox.usage.UsageEvent;

/** Reports each web page the app starts showing as a usage event. */
public class PageTracker {

    /**
     * Each call submits one viewed event with the url as its target id; repeated urls are not
     * merged.
     */
    public void trackPage(String url) {
        UsageEvent.create(UsageEvent.EventAction.viewed, UsageEvent.EventCategory.general)
                .set(UsageEvent.CommonEventData.target_id, url).submit();
    }
}
