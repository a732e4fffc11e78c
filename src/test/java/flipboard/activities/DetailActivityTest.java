/*
 * Opens item detail screens from section data served by the app's FlapServer. It checks the
 * magazine page, ad placement, viewed-event logging, sharing, and how the screen leaves on an
 * unknown section or offline. Before each test user 1001 is switched in and synced with io work
 * running inline, so every screen is built for that user. After building a screen, open idles the
 * main looper before any view is read.
 */
package flipboard.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import flipboard.app.R;
import flipboard.gui.section.item.AdItemView;
import flipboard.server.FlapServer;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.util.IntentUtil;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The user switch and sync complete inline, and the idle drains any main-thread work they post
     * before the test body runs.
     */
    @Before
    public void signInAliceWhoHidTravel5() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        FlipboardManager.getInstance().switchUser(new User("1001"));
        FlipboardManager.getInstance().getUser().sync();
        idle();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DetailActivity open(Intent intent) {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        idle(); // the section comes from the server, the ads' pictures through the main thread
        return detail;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void sectionItemOpensWithMagazinePageOfCoverAndTitledPostsNotHidden() {
        SectionActivity sectionScreen = Robolectric.buildActivity(SectionActivity.class,
                SectionActivity.createIntent(app, "topic-travel", "Travel", "test")).setup().get();
        idle();
        ListView list = sectionScreen.findViewById(R.id.section_items);
        // Clicks list position 1 with row id 1, which starts the detail screen for that row's
        // item.
        list.performItemClick(list, 1, 1);
        DetailActivity detail = open(shadowOf(sectionScreen).getNextStartedActivity());

        assertEquals("Walking the old salt road", text(detail.contentView, R.id.detail_title));
        assertTrue(detail.flipmagShown);
        // flipTo returns true only when the target page exists, so this also proves a second page
        // was built.
        assertTrue(detail.flipper.flipTo(1));
        ViewGroup page = (ViewGroup) detail.flipper.getCurrentView().getChild();
        List<String> rows = new ArrayList<>();
        // Children that are not TextViews are recorded as "cover", so the expected list fixes
        // where the non-text child sits among the text rows.
        for (int i = 0; i < page.getChildCount(); i++) {
            rows.add(page.getChildAt(i) instanceof TextView ? ((TextView) page.getChildAt(i)).getText().toString() : "cover");
        }
        assertEquals(List.of("Read more from Travel", "cover", "Harbour at dawn", "Walking the old salt road", "Islands without cars"), rows);
    }

    @Test
    public void failedAdGivesSlotToNextAdAndIdleFlipsReportEachPageOnceWithItsAd() {
        DetailActivity detail = open(IntentUtil.createItemIntent(app, "travel-2", "topic-travel", true, "test"));
        assertEquals(1, detail.flipper.getPageCount());
        // adsByPosition is keyed by page, and the ad that filled the slot sits at page 1.
        assertEquals("ad-1", detail.adsByPosition.get(1).id);
        assertTrue(detail.flipView.flipTo(1));
        AdItemView ad = (AdItemView) detail.flipView.getCurrentView().getChild();
        assertEquals("Sleeper trains, half price", text(ad, R.id.ad_title));
        // The ad's content description pairs it with the title of the item it is shown with.
        assertEquals("Ad shown with Walking the old salt road", ad.getContentDescription().toString());

        // Across flips to 1, 0 and 1, only two viewed events are logged, page 0 first and the ad
        // page second, so returning to a page adds no event.
        detail.flipView.flipTo(0);
        detail.flipView.flipTo(1);
        List<UsageEvent> views = ((FlapServer) FlipboardManager.getInstance().getFlap()).getUsageEvents().stream()
                .filter(event -> event.eventAction == UsageEvent.EventAction.viewed).collect(Collectors.toList());
        assertEquals(2, views.size());
        assertEquals(0, views.get(0).data.get("page_num"));
        assertEquals("ad-1", views.get(1).data.get("ad_id"));
        // Reaching the ad page sets adState to 1 and marks the last page reached; the counter
        // reads page 2 of 2.
        assertEquals(1, detail.adState);
        assertTrue(detail.reachedLastPage);
        assertEquals("Page 2 of 2", text(detail.contentView, R.id.detail_page_number));
    }

    @Test
    public void fewPostsGiveNoMagazinePageShareStartsShareSheetRefreshTellsWhenOfflineUnknownSectionOrOfflineLeaves() {
        DetailActivity detail = open(IntentUtil.createItemIntent(app, "item-1", "mag-1001-1", false, "test"));
        assertEquals(1, detail.flipper.getPageCount());
        // This section has too few posts for a magazine page, so only one page is built.
        assertFalse(detail.flipmagShown);

        detail.findViewById(R.id.detail_share).performClick();
        // Share wraps an ACTION_SEND intent in a chooser, and the item's title is the shared text.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("The slow joy of long walks", send.getStringExtra(Intent.EXTRA_TEXT));

        // An unknown section id makes the screen finish during setup.
        assertTrue(open(IntentUtil.createItemIntent(app, "item-1", "no-such", false, "test")).isFinishing());
        // Offline from here on: refresh shows the try-later toast, and reopening the same item now
        // finishes the screen at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        detail.findViewById(R.id.detail_refresh).performClick();
        idle();
        assertEquals(app.getString(R.string.please_try_again_later), ShadowToast.getTextOfLatestToast());
        assertTrue(open(IntentUtil.createItemIntent(app, "item-1", "mag-1001-1", false, "test")).isFinishing());
    }
}
