/*
 * Opens the comments screen for one item of a group section as different users and checks who may
 * comment. A confirmed member keeps focus on the input and can send. An anonymous user, a
 * non-member and a member with an unconfirmed email each get a dialog, and the input does not keep
 * focus. focusAs sets up the user, builds and idles the screen, then requests focus on the input;
 * the tests then check whether focus held and which prompt appeared.
 */
package flipboard.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static CommentsActivity focusAs(String uid) {
        // A null uid skips the switch and keeps whatever user the manager already has.
        if (uid != null) {
            FlipboardManager.getInstance().switchUser(new User(uid));
            // The screen is built only after this sync, so it sees the switched user's synced
            // state.
            FlipboardManager.getInstance().getUser().sync();
        }
        CommentsActivity screen = Robolectric.buildActivity(CommentsActivity.class, CommentsActivity.createIntent(
                RuntimeEnvironment.getApplication(), "group-photography", "item-5")).setup().get();
        idle();
        screen.commentInput.requestFocus();
        return screen;
    }

    /**
     * Takes the most recent dialog, fails unless its message matches exactly, and returns it so
     * the caller can press a button.
     */
    private static AlertDialog prompt(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /**
     * Runs main-looper work posted up to half a second ahead, such as the send button's reaction
     * to typed text.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aConfirmedMemberTypesAndSendsAComment() {
        CommentsActivity screen = focusAs("1001");
        assertTrue(screen.commentInput.hasFocus());
        // Robolectric clears its dialog record between tests, so null here means no prompt
        // appeared in this test at all.
        assertNull(ShadowDialog.getLatestDialog());
        screen.commentInput.setText("Nice light");
        idle();
        assertEquals(View.VISIBLE, screen.sendButton.getVisibility());
        screen.sendButton.performClick();
        idle();
        // After sending, the button is hidden again and the input is cleared; the new comment
        // appears at list position 1 as name, colon, text.
        assertEquals(View.INVISIBLE, screen.sendButton.getVisibility());
        assertEquals("", screen.commentInput.getText().toString());
        ListView list = screen.findViewById(R.id.comment_list);
        assertEquals("Alice Reader: Nice light", list.getItemAtPosition(1));
    }

    @Test
    public void anAnonymousUserIsAskedToSignIn() {
        CommentsActivity screen = focusAs(null);
        assertFalse(screen.commentInput.hasFocus());
        // Confirming the sign-in prompt starts the account login screen.
        prompt("Sign in to take part.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNonMemberIsAskedToJoinTheGroup() throws InterruptedException {
        CommentsActivity screen = focusAs("1002");
        assertFalse(screen.commentInput.hasFocus());
        prompt("Join Photography to take part.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A latch task is posted after the join was confirmed, and the test waits for it before
        // reading membership; await has no timeout, so the test hangs if the task never runs.
        CountDownLatch updated = new CountDownLatch(1);
        FlipboardManager.getInstance().postTask(updated::countDown);
        updated.await();
        assertTrue(screen.section.getMeta().isMember());
    }

    @Test
    public void aMemberWithAnUnconfirmedEmailIsAskedToConfirmIt() {
        CommentsActivity screen = focusAs("1003");
        assertFalse(screen.commentInput.hasFocus());
        // Only the prompt text is checked; it names the user's address and the group.
        prompt("Confirm your email: open the link we sent to dan@example.com to take part in Photography.");
    }
}
