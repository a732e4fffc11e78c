package flipboard.gui.board;

import java.util.List;
import java.util.Map;

import flipboard.activities.ActivityLogger;
import flipboard.gui.Toaster;
import flipboard.io.UserDataCache;
import flipboard.gui.section.SectionLauncher;
import flipboard.model.FeedItem;
import flipboard.model.FeedSectionLink;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.util.MagazineUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Logs what the user does with sections, then does it. */
public class SectionEventLogger {

    /** Logs the tap on a link of the item in the section, with the title shown, and opens the link. */
    public static void onSectionLinkClicked(ActivityLogger activity, Section section, FeedItem item, FeedSectionLink link, String title) {
        // Logged before the link opens, with the link's remoteid as the target.
        UsageEvent.create(UsageEvent.EventAction.tap_section_link, UsageEvent.EventCategory.section)
                .set(UsageEvent.CommonEventData.section_id, section.getSectionId())
                .set(UsageEvent.CommonEventData.item_id, item.id)
                .set(UsageEvent.CommonEventData.target_id, link.remoteid)
                .set(UsageEvent.CommonEventData.title, title)
                .submit();
        // The section is built from the link's remote id and the title shown, and opens with
        // nav_from "section_link".
        SectionLauncher.from(new Section(link.remoteid, title)).open(activity, "section_link");
    }

    /**
     * Deletes the section the unfollow info names on the server and logs whether it went, with the type of
     * list it was deleted from; it leaves the user's magazines, the followed sections left go to onFavorites, a failure is shown.
     */
    public static void deleteSection(Section section, ActivityLogger activity, Map<String, String> unfollowInfo, String type,
                                     String navFrom, Function1<List<Section>, Unit> onFavorites) {
        // The request runs on io and answers on main, where both branches change caches and views.
        FlipboardManager.getInstance().getFlap().deleteSection(unfollowInfo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(following -> {
                    // Each attempt logs once: success 1 here, 0 on failure.
                    logDelete(section, type, navFrom, 1);
                    UserDataCache.INSTANCE.setFollowing(following);
                    // The deleted magazine leaves the user's list by its section id.
                    MagazineUtil.removeMagazine(null, section.getSectionId());
                    // By now the cache already holds the list the callback gets.
                    onFavorites.invoke(following);
                }, error -> {
                    logDelete(section, type, navFrom, 0);
                    Toaster.showError(activity, error.getMessage());
                });
    }

    /**
     * success is 1 or 0 as the callers pass it.
     */
    private static void logDelete(Section section, String type, String navFrom, int success) {
        UsageEvent.create(UsageEvent.EventAction.delete_section, UsageEvent.EventCategory.section)
                .set(UsageEvent.CommonEventData.section_id, section.getSectionId())
                .set(UsageEvent.CommonEventData.type, type)
                .set(UsageEvent.CommonEventData.nav_from, navFrom)
                .set(UsageEvent.CommonEventData.success, success)
                .submit();
    }

    /** Logs that the user went to personalize the section, and opens it. */
    public static void personalizeSection(ActivityLogger activity, Section section, UsageEvent.MethodEventData method, String navFrom) {
        UsageEvent.create(UsageEvent.EventAction.edit_section, UsageEvent.EventCategory.section)
                .set(UsageEvent.CommonEventData.section_id, section.getSectionId())
                .set(UsageEvent.CommonEventData.method, method)
                .set(UsageEvent.CommonEventData.nav_from, navFrom)
                .submit();
        // Opens with the same navFrom that was logged.
        SectionLauncher.from(section).open(activity, navFrom);
    }
}
