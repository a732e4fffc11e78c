package flipboard.gui.board;

import flipboard.activities.ActivityLogger;
import flipboard.gui.section.SectionLauncher;
import flipboard.model.FeedItem;
import flipboard.model.FeedSectionLink;
import flipboard.service.Section;
import flipboard.toolbox.usage.UsageEvent;

/** Logs what the user does with sections, then does it. */
public class SectionEventLogger {

    /** Logs the tap on a link of the item in the section, with the title shown, and opens the link. */
    public static void onSectionLinkClicked(ActivityLogger activity, Section section, FeedItem item, FeedSectionLink link, String title) {
        UsageEvent.create(UsageEvent.EventAction.tap_section_link, UsageEvent.EventCategory.section)
                .set(UsageEvent.CommonEventData.section_id, section.getSectionId())
                .set(UsageEvent.CommonEventData.item_id, item.id)
                .set(UsageEvent.CommonEventData.target_id, link.remoteid)
                .set(UsageEvent.CommonEventData.title, title)
                .submit();
        SectionLauncher.from(new Section(link.remoteid, title)).open(activity, "section_link");
    }
}
