/*
 * Robolectric tests for renaming and deleting a magazine from its section screen. setUp forces I/O
 * inline, switches to user 1001, syncs and drains the main looper. It then opens SectionActivity
 * on mag-1001-1. Dialogs are found as fragments by tag (edit_magazine, delete_magazine,
 * delete_error) and confirmed with their positive buttons. Each outcome is checked in three
 * places: on the server through onServer(), in the user's magazine list, and in the success field
 * of the newest usage event.
 */
package flipboard.gui.board;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import flipboard.activities.SectionActivity;
import flipboard.app.R;
import flipboard.gui.dialog.ConfirmDialog;
import flipboard.gui.dialog.EditTextDialog;
import flipboard.server.FlapServer;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.toolbox.usage.UsageEvent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MagazineActionsTest {
    private final FlipboardManager manager = FlipboardManager.getInstance();
    private SectionActivity activity;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        manager.switchUser(new User("1001"));
        // Loads the user's magazines before the screen opens, since the tests later read them back
        // from the user.
        manager.getUser().sync();
        idle();
        activity = Robolectric.buildActivity(SectionActivity.class,
                SectionActivity.createIntent(manager.getAppContext(), "mag-1001-1", "", "test")).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment fragment(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void clickPositive(String tag) {
        ((AlertDialog) fragment(tag).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private EditTextDialog editTitle(String title) {
        // The menu item first shows a plain AlertDialog. Its positive button leads to the
        // EditTextDialog, and this helper passes through both steps.
        shadowOf(activity).clickMenuItem(R.id.edit_magazine);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        EditTextDialog dialog = (EditTextDialog) fragment("edit_magazine");
        dialog.getEditText().setText(title);
        clickPositive("edit_magazine");
        return dialog;
    }

    private List<Section> onServer() {
        return manager.getFlap().getSections(Collections.singletonList("mag-1001-1")).blockingFirst();
    }

    private Object lastSuccess() {
        // Takes the newest usage event as the one logged by the action under test, and success is
        // compared as the integer 1 or 0.
        List<UsageEvent> events = ((FlapServer) manager.getFlap()).getUsageEvents();
        return events.get(events.size() - 1).data.get("success");
    }

    @Test
    public void theOwnerRenamesTheMagazine() throws InterruptedException {
        RoboMenu menu = new RoboMenu(activity);
        // Building the options menu into a RoboMenu shows that the owner gets a delete item.
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.delete_magazine));
        editTitle("Tech notes");
        CountDownLatch refreshed = new CountDownLatch(1);
        // Waits until a task posted to the manager has run, then drains the main looper, before
        // the rename is read from the server, the user and the title view.
        manager.postTask(refreshed::countDown);
        refreshed.await();
        idle();
        assertEquals("Tech notes", onServer().get(0).getTitle());
        assertEquals("Tech notes", manager.getUser().getMagazines().get(0).title);
        assertEquals("Tech notes", ((TextView) activity.findViewById(R.id.section_title)).getText().toString());
        assertEquals(1, lastSuccess());
    }

    @Test
    public void aBlankTitleKeepsTheDialogAndAFailureLogsZero() {
        // A title of a single space is not accepted, so the dialog stays open.
        EditTextDialog dialog = editTitle(" ");
        assertTrue(dialog.getDialog().isShowing());

        // With no active network, the retried rename shows the error toast and logs success 0.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dialog.getEditText().setText("Tech notes");
        clickPositive("edit_magazine");
        assertEquals(activity.getString(R.string.edit_magazine_error_message), ShadowToast.getTextOfLatestToast());
        assertEquals(0, lastSuccess());
    }

    @Test
    public void deletingRemovesTheMagazine() {
        // Delete asks for confirmation first. After it, the magazine is gone from the server and
        // the profile, and the screen finishes.
        shadowOf(activity).clickMenuItem(R.id.delete_magazine);
        idle();
        clickPositive("delete_magazine");
        assertTrue(onServer().isEmpty());
        assertTrue(manager.getUser().getMagazines().isEmpty());
        assertTrue(activity.isFinishing());
        assertEquals(1, lastSuccess());
    }

    @Test
    public void deletingWithoutAnIdShowsTheError() {
        // The listener is built directly with a null third argument. The positive click then shows
        // delete_error, and the server keeps the magazine.
        new DeleteMagazineDialogListener(activity, new Section("mag-1001-1", ""), null,
                UsageEvent.MethodEventData.overflow_menu, "test").onPositiveClicked(new ConfirmDialog());
        idle();
        assertNotNull(fragment("delete_error"));
        assertFalse(onServer().isEmpty());
    }
}
