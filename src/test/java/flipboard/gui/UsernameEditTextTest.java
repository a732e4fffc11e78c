/*
 * Walks a username field through its local checks and then the server check that follows a pause
 * in typing. The computation scheduler is replaced by a TestScheduler, so the 500 ms wait passes
 * only when advanceTimeBy is called, while IO work runs inline through the trampoline; tearDown
 * resets both.
 */
package flipboard.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class UsernameEditTextTest {
    private final TestScheduler clock = new TestScheduler();
    private UsernameEditText field;

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * The helper text is read right after setText, so only checks that finish synchronously show
     * up here.
     */
    private void expect(int status, String username) {
        field.setText(username);
        assertEquals(field.getContext().getString(status), field.getHelperText());
    }

    private void expectAnswer(int status, String username) {
        field.setText(username);
        // Moves the virtual clock past the pause and drains the looper so the server's answer
        // reaches the field before expect sets the same text and reads it.
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        expect(status, username);
    }

    @Test
    public void usernamesAreCheckedInOrderThenAskedAboutAfterAPause() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        FlipboardManager.getInstance().switchUser(new User("1001"));
        // Syncing user 1001 makes that user the current one, which the current-name check at the
        // end relies on.
        FlipboardManager.getInstance().getUser().sync(); // alice
        shadowOf(Looper.getMainLooper()).idle();
        field = new UsernameEditText(FlipboardManager.getInstance().getAppContext());

        expect(R.string.fl_account_reason_required, "");
        field.setAllowEmptyInput(true);
        // Empty input is refused until setAllowEmptyInput(true), after which it reads as optional.
        expect(R.string.optional, "");
        expect(R.string.fl_account_reason_too_short, "ab");
        // Sixteen letters are too long, two too short, and a hyphen is an invalid character.
        expect(R.string.fl_account_reason_too_long, "abcdefghijklmnop");
        expect(R.string.fl_account_reason_invalid_characters, "ab-c");
        assertFalse(field.getValid());
        // A name passing the local checks shows checking at once and counts as valid until the
        // server answers.
        expect(R.string.fl_account_username_status_checking, "reader_7");
        assertTrue(field.getValid());
        expectAnswer(R.string.fl_account_username_status_available, "reader_7");
        expectAnswer(R.string.fl_account_reason_taken, "bob");
        // bob is taken, so the field turns invalid again.
        assertFalse(field.getValid());
        expectAnswer(R.string.fl_account_username_status_current, "alice"); // before the taken check
    }
}
