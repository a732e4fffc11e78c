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
    private static final String MAG = "mag-1001-1";
    private final FlipboardManager manager = FlipboardManager.getInstance();
    private SectionActivity activity;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        manager.switchUser(new User("1001"));
        manager.getUser().sync();
        idle();
        activity = Robolectric.buildActivity(SectionActivity.class,
                SectionActivity.createIntent(manager.getAppContext(), MAG, "Weekend Reads", "test")).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickPositive(String tag) {
        ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private EditTextDialog editTitle(String title) {
        shadowOf(activity).clickMenuItem(R.id.edit_magazine);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        EditTextDialog dialog = (EditTextDialog) activity.getSupportFragmentManager().findFragmentByTag("edit_magazine");
        dialog.getEditText().setText(title);
        clickPositive("edit_magazine");
        return dialog;
    }

    private List<Section> serverSection() {
        return manager.getFlap().getSections(Collections.singletonList(MAG)).blockingFirst();
    }

    private Object lastSuccess() {
        List<UsageEvent> events = ((FlapServer) manager.getFlap()).getUsageEvents();
        return events.get(events.size() - 1).data.get("success");
    }

    @Test
    public void theOwnerRenamesTheMagazineAndTheSectionShowsIt() throws InterruptedException {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.delete_magazine));
        editTitle("Tech notes");
        CountDownLatch refreshed = new CountDownLatch(1);
        manager.postTask(refreshed::countDown);
        refreshed.await();
        idle();
        assertEquals("Tech notes", serverSection().get(0).getTitle());
        assertEquals("Tech notes", manager.getUser().getMagazines().get(0).title);
        assertEquals("Tech notes", ((TextView) activity.findViewById(R.id.section_title)).getText().toString());
        assertEquals(1, lastSuccess());
    }

    @Test
    public void aBlankTitleKeepsTheDialogAndAServerFailureLogsZero() {
        EditTextDialog dialog = editTitle(" ");
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(activity.getString(R.string.magazine_title_required), dialog.getEditText().getError().toString());

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dialog.getEditText().setText("Tech notes");
        clickPositive("edit_magazine");
        assertEquals(activity.getString(R.string.edit_magazine_error_message), ShadowToast.getTextOfLatestToast());
        assertEquals(0, lastSuccess());
        assertEquals("Weekend Reads", manager.getUser().getMagazines().get(0).title);
    }

    @Test
    public void deletingRemovesTheMagazineFromServerAndUser() {
        shadowOf(activity).clickMenuItem(R.id.delete_magazine);
        idle();
        clickPositive("delete_magazine");
        assertTrue(serverSection().isEmpty());
        assertTrue(manager.getUser().getMagazines().isEmpty());
        assertTrue(activity.isFinishing());
        assertEquals(1, lastSuccess());
    }

    @Test
    public void deletingWithoutAnIdShowsTheError() {
        new DeleteMagazineDialogListener(activity, new Section(MAG, "Weekend Reads"), null,
                UsageEvent.MethodEventData.overflow_menu, "test").onPositiveClicked(new ConfirmDialog());
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("delete_error"));
        assertFalse(serverSection().isEmpty());
    }
}
