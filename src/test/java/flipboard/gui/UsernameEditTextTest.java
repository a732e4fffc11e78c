package flipboard.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import flipboard.app.R;
import flipboard.model.UserService;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class UsernameEditTextTest {
    private final TestScheduler clock = new TestScheduler();
    private final Context context = RuntimeEnvironment.getApplication();
    private UsernameEditText field;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        UserService flipboard = new UserService();
        flipboard.service = "flipboard";
        flipboard.screenname = "alice";
        User user = new User("1001");
        user.setServices(Collections.singletonList(flipboard), null);
        FlipboardManager.getInstance().switchUser(user);
        field = new UsernameEditText(context);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private String statusOf(String username) {
        field.setText(username);
        return field.getHelperText();
    }

    private String answerOf(String username) {
        statusOf(username);
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return field.getHelperText();
    }

    @Test
    public void usernamesAreCheckedInOrderThenAskedAboutAfterAPause() {
        assertEquals(context.getString(R.string.fl_account_reason_required), statusOf(""));
        field.setAllowEmptyInput(true);
        assertEquals(context.getString(R.string.optional), statusOf(""));
        assertEquals(context.getString(R.string.fl_account_reason_too_short), statusOf("ab"));
        assertEquals(context.getString(R.string.fl_account_reason_too_long), statusOf("abcdefghijklmnop"));
        assertEquals(context.getString(R.string.fl_account_reason_invalid_characters), statusOf("ab-c"));
        assertFalse(field.getValid());
        assertEquals(context.getString(R.string.fl_account_username_status_checking), statusOf("reader_7"));
        assertTrue(field.getValid());

        assertEquals(context.getString(R.string.fl_account_username_status_available), answerOf("reader_7"));
        assertEquals(context.getString(R.string.fl_account_reason_taken), answerOf("bob"));
        assertFalse(field.getValid());
        // the user's own name passes before it is checked against the taken ones
        assertEquals(context.getString(R.string.fl_account_username_status_current), answerOf("alice"));
    }
}
