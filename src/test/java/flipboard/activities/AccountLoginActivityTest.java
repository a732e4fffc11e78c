/*
 * Drives the account sign-in screen under Robolectric through sign-up, sign-in and failed logins.
 * It checks both what the screens show and the shared user held by FlipboardManager. The helpers
 * find views by id, set their text, click them and advance the main looper, so posted UI work has
 * run before each assertion. setUp installs RxJava scheduler hooks and tearDown removes them, so
 * every test starts from the default schedulers.
 */
package flipboard.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.util.AccountHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {

    @Before
    public void setUp() {
        // The trampoline runs io-scheduled work inline on the subscribing thread, so server calls
        // made by the screens finish before the next line of the test.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Each request gets a fresh TestScheduler whose clock no test advances, so any work
        // scheduled on computation, such as timers, stays pending for the whole test.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new TestScheduler());
    }

    @After
    public void tearDown() {
        // Without the reset, the inline io hook and the frozen computation hook would leak into
        // later tests run in the same process.
        RxJavaPlugins.reset();
    }

    /**
     * Fails with ClassCastException if the view is not a TextView, and with NullPointerException
     * if the id is not in the current layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Advancing the clock by one second, rather than only running queued tasks, also runs posts
     * delayed by up to that time before the caller asserts.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Builds a login screen from the given intent, taps the email button, types the address and
     * fires the keyboard's Next action on the field. The final idle lets the screen's reaction to
     * that action land before the caller reads views.
     */
    private static AccountLoginActivity enterEmail(Intent intent, String email) {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class, intent).setup().get();
        tap(login, R.id.account_login_email_button);
        type(login, R.id.account_login_username_or_email, email);
        ((TextView) login.findViewById(R.id.account_login_username_or_email)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /**
     * Robolectric records started activities but never launches them. The test therefore builds
     * each next screen from the intent the previous one started: launch, then create-account, then
     * login started for a result.
     */
    @Test
    public void anAnonymousUserSignsUpFromTheLauncherAndComesBackSignedIn() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        tap(launch, R.id.profile_anonymous_signup_button);
        CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class,
                shadowOf(launch).getNextStartedActivity()).setup().get();
        // The intent is kept so it can be handed back with receiveResult, which pairs the result
        // with this request.
        Intent loginIntent = shadowOf(create).getNextStartedActivityForResult().intent;

        AccountLoginActivity login = enterEmail(loginIntent, "carol@example.com");
        // For an address with no account, the next button shows the create-account label; that is
        // how the test knows the screen chose the sign-up branch.
        assertEquals(login.getString(R.string.create_account_button), text(login, R.id.account_login_email_next_button));
        type(login, R.id.account_login_password, "secret99");
        tap(login, R.id.account_login_email_next_button);
        // Child 2 of the flipper is the details page, reached here after a password is entered on
        // sign-up.
        assertEquals("details step", 2, ((ViewFlipper) login.findViewById(R.id.account_login_viewflipper)).getDisplayedChild());
        type(login, R.id.account_login_full_name, "Carol Jones");
        type(login, R.id.account_login_username, "carol_j");
        tap(login, R.id.account_login_details_next_button);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Robolectric does not deliver activity results by itself, so login's result intent is
        // passed to create by hand, after which both are finishing.
        shadowOf(create).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        assertTrue(login.isFinishing() && create.isFinishing());
        assertEquals("carol_j", FlipboardManager.getInstance().getUser().getUsernameForService("flipboard"));
        // After sign-in the launch screen no longer has the sign-up button in its view tree, so
        // findViewById returns null.
        assertNull("sign-up prompt gone", launch.findViewById(R.id.profile_anonymous_signup_button));
        assertEquals("Carol Jones", text(launch, R.id.profile_header_name));
    }

    @Test
    public void anExistingAccountSignsInWithItsPasswordAndAWrongOneShowsTheError() {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        tap(login, R.id.account_login_email_button);
        type(login, R.id.account_login_username_or_email, "alice@example.com");
        tap(login, R.id.account_login_email_next_button); // checks the email, as the keyboard's Next does
        // A visible help link marks the existing-account branch, unlike the create-account label
        // seen on sign-up.
        assertEquals(View.VISIBLE, login.findViewById(R.id.account_login_help_link).getVisibility());
        type(login, R.id.account_login_password, "wrong password");
        tap(login, R.id.account_login_email_next_button);
        // The wrong password leaves the screen open and shows a dialog; its standard message view
        // holds the error text.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("That password isn't right. Try again, or ask for help to reset it.", message.getText().toString());

        type(login, R.id.account_login_password, "reader-1001");
        tap(login, R.id.account_login_email_next_button);
        assertTrue(login.isFinishing());
        // The result extra tells the caller that an existing account was signed into rather than a
        // new one created.
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("logged_into_existing_account", false));
    }

    @Test
    public void onlyTheSyncAfterALoginCompletesIt() {
        // A one-element array lets the anonymous delegate change the count, because Java inner
        // classes can only capture effectively final locals.
        int[] successes = {0};
        AccountHelper.INSTANCE.signIn("alice@example.com", "reader-1001", null, false, new AccountHelper.LoginDelegate() {
            public void onLoginSuccess(AccountHelper.SignInMethod m, boolean existing, AccountHelper.Credential c) {
                successes[0]++;
            }

            public void onLoginError(String message) {
                fail(message);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The count is read only after both the login and a later sync of the user have run. It
        // must be exactly one, so a second success call caused by the sync would fail the test.
        FlipboardManager.getInstance().getUser().sync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, successes[0]);
    }

    /**
     * All three calls run before a single idle, and errors are appended in arrival order, so the
     * list comparison checks both the messages and their order.
     */
    @Test
    public void otherFailedLoginsShowTheMessageTheirCauseCallsFor() {
        Context context = FlipboardManager.getInstance().getAppContext();
        List<String> errors = new ArrayList<>();
        AccountHelper.LoginDelegate delegate = new AccountHelper.LoginDelegate() {
            public void onLoginSuccess(AccountHelper.SignInMethod m, boolean existing, AccountHelper.Credential c) {
                fail();
            }

            public void onLoginError(String message) {
                errors.add(message);
            }
        };
        AccountHelper.INSTANCE.signIn("nobody", "whatever", null, false, delegate); // 1107 without detail 3111
        AccountHelper.INSTANCE.createAccount("bob@example.com", "secret99", null, null, delegate); // 1101: taken
        // Clearing the active network makes the device look offline. The third sign-in then fails
        // with the offline message, even though these credentials succeed in another test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AccountHelper.INSTANCE.signIn("alice@example.com", "reader-1001", null, false, delegate);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(context.getString(R.string.generic_unauthorized_err_msg),
                context.getString(R.string.please_try_again_later),
                context.getString(R.string.fl_account_login_failed_offline_message)), errors);
        // None of the failed calls signs anyone in, so the manager's user stays anonymous.
        assertTrue(FlipboardManager.getInstance().getUser().isAnonymous());
    }
}
