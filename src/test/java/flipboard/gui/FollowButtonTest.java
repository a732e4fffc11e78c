/*
 * Checks the section screen's follow button under Robolectric for a new account, a user who must
 * first log in to a third-party service, and an anonymous user who must sign in. open() swaps in a
 * trampoline IO scheduler, switches the user, builds the section activity and drains the main
 * looper; tap() asserts the button's label before clicking and returns the activity it started, if
 * any. following() reads the follow list straight from the Flap server object, so the tests check
 * stored state and not just the label, while confirm() presses the latest alert's positive button
 * and returns its message.
 */
package flipboard.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import flipboard.activities.*;
import flipboard.app.R;
import flipboard.server.FlapServer;
import flipboard.service.*;
import flipboard.toolbox.usage.UsageEvent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class FollowButtonTest {
    private final FlapServer server = (FlapServer) FlipboardManager.getInstance().getFlap();
    private SectionActivity screen;
    private FollowButton button;

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void open(String uid, String sectionId) {
        // Set inside open rather than a @Before method, so it precedes both the user switch and
        // the activity build; tearDown resets it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        FlipboardManager.getInstance().switchUser(new User(uid));
        screen = Robolectric.buildActivity(SectionActivity.class, SectionActivity.createIntent(
                RuntimeEnvironment.getApplication(), sectionId, null, "test")).setup().get();
        button = screen.findViewById(R.id.follow_button);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> following() {
        return server.fetchFollowing().blockingFirst().stream().map(Section::getSectionId).collect(Collectors.toList());
    }

    private static String confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The message is read from the same dialog after the click and idle.
        return text(dialog.findViewById(android.R.id.message));
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Checking the label first means every step also verifies the label the previous step left
     * behind.
     */
    private Intent tap(String shown) {
        assertEquals(shown, text(button));
        button.performClick();
        idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void newUserFollowsThenUnfollowsTheSection() {
        // createAccount returns a fresh user whose id is used, so the follow list starts empty.
        open(server.createAccount("new@example.com", "secret-1", "New").blockingFirst().userid, "topic-travel");
        tap("Follow");
        assertEquals(List.of("topic-travel"), following());
        assertEquals("You follow Travel.", ShadowToast.getTextOfLatestToast());
        tap("Following");
        // Unfollowing asks first; the list empties only after the confirming click.
        assertEquals("Unfollow Travel?", confirm());
        assertEquals(List.of(), following());
        assertEquals("Follow", text(button));
        assertEquals("Unfollowed", text(screen.findViewById(android.support.design.R.id.snackbar_text)));
        UsageEvent unfollow = server.getUsageEvents().get(server.getUsageEvents().size() - 1);
        // The unfollow event carries the nav_from given when the screen was opened, test, and an
        // ad metric URL.
        assertEquals("unfollow test https://ads.example/unfollow/travel",
                unfollow.eventAction + " " + unfollow.data.get("nav_from") + " " + unfollow.data.get("ad_metric"));
    }

    @Test
    public void unconnectedServiceLogsInFirstAndFollowsOnlyAfterALogin() {
        open("1001", "ip-unread");
        tap("Follow");
        assertEquals("Log in to Instapaper to follow this section.", confirm());
        Intent login = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(login, Activity.RESULT_CANCELED, null);
        // Cancelling the service login shows no toast.
        assertNull(ShadowToast.getLatestToast());

        tap("Follow");
        confirm();
        // The login screen is built from the intent captured on the first attempt and filled in
        // with the service credentials.
        ServiceLoginActivity service = Robolectric.buildActivity(ServiceLoginActivity.class, login).setup().get();
        service.<TextView>findViewById(R.id.username).setText("alice@example.com");
        service.<TextView>findViewById(R.id.password).setText("paper-1001");
        service.findViewById(R.id.login_button).performClick();
        idle();
        // The dialog left after logging in is dismissed before the result is handed back to the
        // section screen.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        shadowOf(screen).receiveResult(login, shadowOf(service).getResultCode(), null);
        idle();
        // After the login the follow list holds flipboard/user/1002 and ip-unread, in that order.
        assertEquals(List.of("flipboard/user/1002", "ip-unread"), following());
        assertEquals("Following", text(button));
    }

    @Test
    public void anonymousUserSignsInFirstAndAFailedSyncShowsTheError() {
        open(User.ANONYMOUS_UID, "mag-1002-1");
        Intent signIn = tap("Follow");
        // For the anonymous user the tap opens the account login screen instead of following.
        assertEquals(AccountLoginActivity.class.getName(), signIn.getComponent().getClassName());
        FlipboardManager.getInstance().switchUser(new User("1002"));
        // With no active network, the follow attempt after sign-in fails: the test expects the
        // generic error toast and the button still on Follow.
        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, null);
        idle();
        assertEquals(screen.getString(R.string.generic_social_error_message_generic), ShadowToast.getTextOfLatestToast());
        assertEquals("Follow", text(button));
    }
}
