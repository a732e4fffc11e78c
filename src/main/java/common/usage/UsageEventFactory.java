package common.usage;

import java.util.Map;

import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.toolbox.usage.UsageEvent;

/** Usage events about an item of a section. */
public final class UsageEventFactory {

    private UsageEventFactory() {
    }

    /** The event with the section's and item's ids (each may be null), and the extra data if any. */
    public static UsageEvent create(UsageEvent.EventCategory category, UsageEvent.EventAction action, Section section, FeedItem item, Map<String, Object> extraData) {
        UsageEvent event = UsageEvent.create(action, category);
        if (section != null) {
            event.set(UsageEvent.CommonEventData.section_id, section.getSectionId());
        }
        if (item != null) {
            event.set(UsageEvent.CommonEventData.item_id, item.id);
        }
        if (extraData != null) {
            event.data.putAll(extraData);
        }
        return event;
    }
}
