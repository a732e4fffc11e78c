/*
 * Drives the content guide screen under Robolectric and checks, through the adapter of its list,
 * which entries appear, which section each tap opens and with which origin tag, how the featured
 * drawer reuses page views, how the magazine grid lays out its tiles and what a carousel link tap
 * logs. setUp builds the activity, drains the main looper and then takes the adapter from the
 * first child of the content frame; every helper reads rows from that adapter. RxJava's IO
 * scheduler is swapped for a trampoline before the activity is built, so background loads finish
 * on the calling thread, and tearDown resets the plugins so the swap does not carry into other
 * test classes.
 */
package flipboard.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.view.View.MeasureSpec.*;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import flipboard.activities.ContentGuideActivity;
import flipboard.activities.SettingsActivity;
import flipboard.gui.dialog.FLDialog;
import flipboard.gui.ContentDrawerPagerAdapter.BrickViewHolder;
import flipboard.app.R;
import flipboard.model.Magazine;
import flipboard.server.FlapServer;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.usage.UsageEvent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ContentGuideTest {

    private ContentGuideActivity screen;
    private ListAdapter guide;

    @Before
    public void setUp() {
        // This must come before the activity is built: with a trampoline, IO work runs inline, so
        // the guide's data is loaded by the time the looper is drained.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        screen = Robolectric.buildActivity(ContentGuideActivity.class).setup().get();
        // Runs whatever the activity posted to the main thread during setup, before the adapter is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The list is expected to be the first child of the content frame; the editions test
        // repeats this lookup after the guide reloads.
        guide = ((ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getAdapter();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * No convertView is passed, so each call builds a fresh view rather than rebinding a recycled
     * one.
     */
    private View row(int row) {
        return guide.getView(row, null, null);
    }

    /**
     * Brick rows are view groups whose children are the single bricks; columns count from 0, so
     * cell(4, 2) is the third brick of the triple row.
     */
    private View cell(int row, int column) {
        return ((ViewGroup) row(row)).getChildAt(column);
    }

    /** Taps the view: the section opened, and from where. */
    private String opens(View view) {
        // getNextStartedActivity pops the recorded intent, so each call sees only what this click
        // started; if the click starts nothing, the intent is null and the next line throws.
        view.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Joins the two extras with a space, giving strings such as "board-1001-1 content_guide".
        return intent.getStringExtra("section_id") + " " + intent.getStringExtra("extra_nav_from");
    }

    @Test
    public void theGuideListsItsEntriesAndEachTapOpensItsSection() {
        // header, featured drawer, section, dual brick, triple brick, topic, magazines
        assertEquals(7, guide.getCount());
        // The header row does not open a section; tapping it starts the settings screen for a
        // result.
        row(0).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        // The same intent is handed back further down through receiveResult, which matches it to
        // this request.
        assertEquals(3, settings.requestCode);
        assertEquals("pref_international_content_guides", settings.intent.getStringExtra("pref_dialog"));

        assertEquals("board-1001-1 content_guide", opens(row(2)));
        // Both brick rows show the same magazine in column 1, and the triple row adds the board in
        // column 2.
        assertEquals("mag-1002-1 content_guide", opens(cell(3, 1)));
        assertEquals("mag-1002-1 content_guide", opens(cell(4, 1)));
        assertEquals("board-1001-1 content_guide", opens(cell(4, 2)));
        // Topic cells open with their own origin tag, simple_content_guide, unlike the other rows.
        assertEquals("group-photography simple_content_guide", opens(cell(5, 0)));

        // The settings screen is really started from the captured intent so its edition dialog can
        // be driven and its result code read.
        SettingsActivity editions = Robolectric.buildActivity(SettingsActivity.class, settings.intent).setup().get();
        ((FLDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // en_US, de_DE
        // Hands the settings screen's result code back to the guide, which then reloads for the
        // new edition choice.
        shadowOf(screen).receiveResult(settings.intent, shadowOf(editions).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter is looked up again after the reload, so the check reads what the list holds
        // now rather than the reference taken in setUp.
        guide = ((ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getAdapter();
        // A German title in row 2 shows that the chosen edition changed the listed content.
        assertEquals("Weltraum", ((TextView) row(2)).getText().toString());
    }

    @Test
    public void theDrawerPagesBricksAndReusesADestroyedPagesView() {
        // Row 1 is the featured drawer, a ViewPager whose adapter builds one brick per page.
        ContentDrawerPagerAdapter drawer = (ContentDrawerPagerAdapter) ((ViewPager) row(1)).getAdapter();
        FrameLayout container = new FrameLayout(screen);
        // A fresh FrameLayout serves as the pager container, so pages are built outside the real
        // ViewPager.
        View first = (View) drawer.instantiateItem(container, 0);
        assertEquals("Photography", ((BrickViewHolder) first.getTag()).brickTitle.getText().toString());
        // The gradient shows on the first brick but is gone on the second, so per-brick state is
        // set on each bind rather than carried over from the reused view.
        assertEquals(View.VISIBLE, first.findViewById(R.id.brick_gradient).getVisibility());

        drawer.destroyItem(container, 0, first);
        View second = (View) drawer.instantiateItem(container, 1);
        // assertSame demands the very object destroyed for page 0; the holder in its tag is
        // rebound with page 1's brick.
        assertSame(first, second);
        assertEquals("Bob Writer", ((BrickViewHolder) second.getTag()).brickAuthor.getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.brick_gradient).getVisibility());
        // The image inside the reused page opens the second brick's magazine, so its click target
        // was rebound too.
        assertEquals("mag-1002-1 content_guide", opens(second.findViewById(R.id.brickImage)));
    }

    @Test
    public void aGridOfSevenMagazinesMeasuresIntoThreeRows() {
        // Row 6 is the magazines entry.
        StaticMagazineGrid grid = (StaticMagazineGrid) row(6);
        Magazine magazine = new Magazine();
        magazine.remoteid = "mag-1";
        // Seven references to one magazine are enough, since only the count and the remote id
        // matter to the checks.
        List<Magazine> magazines = Collections.nCopies(7, magazine);
        grid.setMagazines(magazines);
        // An exact width of 302 px and an unspecified height let the grid choose its own height
        // from the number of rows.
        grid.measure(makeMeasureSpec(302, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        grid.layout(0, 0, 302, grid.getMeasuredHeight());
        // tiles (302 - 2 * 2) / 3 = 99 wide, 99 / 0.8 = 123 tall, 2 px apart
        assertEquals(3 * 123 + 2 * 2, grid.getMeasuredHeight());
        // Child 4 is the fifth tile: with three per row it sits in row 1, column 1, so its left is
        // 99 + 2 and its top is 123 + 2, one tile plus one gap each way.
        View fifth = grid.getChildAt(4);
        assertEquals(99 + 2, fifth.getLeft());
        assertEquals(123 + 2, fifth.getTop());
        assertEquals("mag-1 content_guide", opens(fifth));

        grid.setMaxRows(2);
        grid.setMagazines(magazines);
        // After the limit, setMagazines is called again and the grid holds 2 * 3 = 6 children for
        // seven magazines.
        assertEquals(6, grid.getChildCount());
    }

    @Test
    public void aCarouselTapLogsTheLinkWithItsTitleAndOpensIt() {
        // Cell 1 of the topic row is a carousel; its first child holds the link views, and link 1
        // opens a board with the section_link tag.
        ViewGroup links = (ViewGroup) ((CarouselView) cell(5, 1)).getChildAt(0);
        assertEquals("board-1001-1 section_link", opens(links.getChildAt(1)));
        List<UsageEvent> events = ((FlapServer) FlipboardManager.getInstance().getFlap()).getUsageEvents();
        // The last logged event is this tap's, taken right after opens(); its data names the
        // carousel's section, the item, the target board and the link's title.
        UsageEvent tap = events.get(events.size() - 1);
        assertEquals("tap_section_link {section_id=group-photography, item_id=item-5, target_id=board-1001-1, title=Science Board}", tap.eventAction + " " + tap.data);
    }
}
