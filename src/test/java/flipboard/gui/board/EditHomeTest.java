/*
 * Robolectric tests for the edit-home screen, which lists the user's followed sections in a
 * RecyclerView inside a bottom sheet. setUp forces I/O work inline, switches to user 1040 and
 * builds EditHomeActivity. It then takes the list as the first child of the latest dialog's
 * design_bottom_sheet. Each test taps a row control, picks from a popup menu or drags a row by its
 * handle. It then compares the titles from shown() with those from onServer(), which reads the
 * following list back from the server, so the screen and the server must agree after every change.
 */
package flipboard.gui.board;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import flipboard.activities.EditHomeActivity;
import flipboard.activities.SectionActivity;
import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class EditHomeTest {
    private EditHomeActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        FlipboardManager.getInstance().switchUser(new User("1040")); // erin: her magazine, a topic, alice
        screen = Robolectric.buildActivity(EditHomeActivity.class).setup().get();
        idle();
        // Needs the idle above so that the dialog exists, and it takes the sheet's first child as
        // the list.
        list = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.design_bottom_sheet)).getChildAt(0);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        // Advances the main looper by a full second instead of running only the tasks that are
        // due, so work posted with a delay of up to a second also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<String> shown() {
        List<String> titles = new ArrayList<>();
        // Reads only the child views that are laid out, in screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.section_board_item_title)).getText().toString());
        }
        return titles;
    }

    private static List<String> onServer() {
        List<String> titles = new ArrayList<>();
        // Waits for the server's answer and keeps the server's order, which is the order the drag
        // test checks.
        for (Section section : FlipboardManager.getInstance().getFlap().fetchFollowing().blockingFirst()) {
            titles.add(section.getTitle());
        }
        return titles;
    }

    private void tap(int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
        idle();
    }

    @Test
    public void removingAnotherSectionTakesItOffHomeAtOnce() {
        assertEquals(List.of("Home Picks", "Travel", "Alice Reader"), shown());
        // Row 1 is Travel, and its action takes it off at once, with no step in between.
        tap(1, R.id.section_board_item_action);
        assertEquals(List.of("Home Picks", "Alice Reader"), shown());
        assertEquals(shown(), onServer());
    }

    @Test
    public void onlyTheUsersOwnMagazineOffersDeleteWhichTheServerDoes() {
        // Syncs the user so the profile's magazine list is loaded. The last assertion then expects
        // that list to be empty.
        FlipboardManager.getInstance().getUser().sync();
        // Row 2 belongs to another user and offers only removal from home.
        assertEquals("Remove from home", ((TextView) list.getChildAt(2).findViewById(R.id.section_board_item_action)).getText());
        tap(0, R.id.section_board_item_action);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The user's own magazine opens a two-item popup instead, and position 1 deletes it.
        assertEquals(2, menu.getCount());
        menu.performItemClick(null, 1, 1); // delete section
        idle();
        assertEquals(List.of("Travel", "Alice Reader"), shown());
        assertEquals(shown(), onServer());
        // The deleted magazine's id no longer returns a section from the server.
        assertTrue(FlipboardManager.getInstance().getFlap().getSections(List.of("mag-1040-1")).blockingFirst().isEmpty());
        assertEquals("off the profile too", List.of(), FlipboardManager.getInstance().getUser().getMagazines());
    }

    @Test
    public void personalizeClosesTheSheetAndOpensTheSection() {
        // Personalize on the topic row finishes the editing screen and starts SectionActivity with
        // that row's section id.
        tap(1, R.id.section_board_item_personalize);
        assertTrue(screen.isFinishing());
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(SectionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("topic-travel", opened.getStringExtra("section_id"));
    }

    @Test
    public void draggingARowDownStoresTheNewOrder() {
        View row = list.getChildAt(0);
        // Touch coordinates are relative to the list. x falls within the handle's width from the
        // row's left edge, where the drag is grabbed.
        float x = row.findViewById(R.id.section_board_item_handle).getWidth() / 2f;
        float y = row.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // The row moves in two steps, first 0.6 and then 1.2 row heights down, so it passes its
        // neighbour and the first two rows swap places.
        touch(MotionEvent.ACTION_MOVE, x, y + row.getHeight() * 0.6f);
        touch(MotionEvent.ACTION_MOVE, x, y + row.getHeight() * 1.2f);
        touch(MotionEvent.ACTION_UP, x, y + row.getHeight() * 1.2f);
        assertEquals(List.of("Travel", "Home Picks", "Alice Reader"), onServer());
        assertEquals(onServer(), shown());
    }

    private void touch(int action, float x, float y) {
        // The down time and the event time are both the current uptime. Each event is dispatched
        // to the list and followed by a one-second idle.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }
}
