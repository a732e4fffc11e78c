package common.video

import flipboard.toolbox.usage.UsageEvent
import flipboard.toolbox.usage.UsageEvent.EventAction
import flipboard.toolbox.usage.UsageEvent.EventCategory

/** The usage events of a video and of its ad, naming the section it was opened from (if any). */
object UsageValues {

    /**
     * A video play counts as an item event, while the two ad events below use the ad category.
     */
    @JvmStatic fun getUsageValue(sectionId: String?) = create(EventAction.play, EventCategory.item, sectionId)

    @JvmStatic fun getClickUsage(sectionId: String?) = create(EventAction.ad_click, EventCategory.ad, sectionId)

    @JvmStatic fun getOpenUsage(sectionId: String?) = create(EventAction.ad_open, EventCategory.ad, sectionId)

    private fun create(action: EventAction, category: EventCategory, sectionId: String?) =
            UsageEvent.create(action, category).set(UsageEvent.CommonEventData.section_id, sectionId)
}
