package common.usage

import flipboard.model.FeedItem
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

object UsageEventFactory {
    /** The event with the ids of the section and item (each may be null), and the extra data. */
    @JvmStatic
    fun create(category: UsageEvent.EventCategory, action: UsageEvent.EventAction, section: Section?, item: FeedItem?, extra: Map<String, Any>?): UsageEvent {
        // UsageEvent.create takes the action first, the reverse of this method's parameter order.
        val event = UsageEvent.create(action, category)
        // A null section, item or extra adds nothing, and the event still carries its action and
        // category.
        section?.let { event.set(UsageEvent.CommonEventData.section_id, it.sectionId) }
        item?.let { event.set(UsageEvent.CommonEventData.item_id, it.id) }
        extra?.let { event.data.putAll(it) }
        return event
    }
}
