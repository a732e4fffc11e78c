/*
 * Checks how push tokens are registered with the server and how incoming messages become
 * notifications. Every io request waits on a TestScheduler until triggerActions runs it, which
 * lets tests ask for a token while a registration is still in flight. newToken starts the instance
 * ID service to get a fresh token, and tokensOf reads back what the server holds for a user.
 * deliver passes key and value pairs as extras to the messaging service and idles the main looper
 * so any resulting notification is posted.
 */
package flipboard.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import flipboard.server.FlapServer;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    /** Requests to the server wait here until the test lets them through: "in flight" until then. */
    private final TestScheduler io = new TestScheduler();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // Set before signing in, so user 1001's setup requests also wait on the test scheduler and
        // are then run at once.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        FlipboardManager.getInstance().switchUser(new User("1001"));
        io.triggerActions();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static String newToken() {
        // Each start yields a fresh token, read back from FcmRegistrar.
        Robolectric.buildService(FlipboardFcmInstanceIDService.class).create().startCommand(0, 1);
        return FcmRegistrar.getToken();
    }

    private static List<String> tokensOf(String uid) {
        return ((FlapServer) FlipboardManager.getInstance().getFlap()).getNotificationTokens(uid);
    }

    @Test
    public void aNewTokenIsRegisteredOnceForTheSignedInUser() {
        String first = newToken();
        // Asked while the first request is still queued, this token is never sent.
        String whileInFlight = newToken();
        io.triggerActions();
        assertTrue(tokensOf("1001").contains(first));
        assertFalse(tokensOf("1001").contains(whileInFlight));

        // Once the queue has run, a new token is registered.
        String second = newToken();
        io.triggerActions();
        assertTrue(tokensOf("1001").contains(second));
    }

    @Test
    public void aFailedRegistrationIsMadeAgainAfterTheNextSync() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Offline, the registration fails and the token stays unsent until a later sync.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String token = newToken();
        io.triggerActions();
        assertFalse(tokensOf("1001").contains(token));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // A finished sync retries the failed registration.
        FlipboardManager.getInstance().onSyncFinished();
        io.triggerActions();
        assertTrue(tokensOf("1001").contains(token));
    }

    @Test
    public void switchingUsersMovesTheTokenToTheNewUser() {
        String token = newToken();
        io.triggerActions();
        // Switching users drops the token from user 1001 and registers it for 1002.
        FlipboardManager.getInstance().switchUser(new User("1002"));
        io.triggerActions();
        assertFalse(tokensOf("1001").contains(token));
        assertTrue(tokensOf("1002").contains(token));
    }

    @Test
    public void briefingGetsTheTokenAndMessagesOfAnAnonymousUser() {
        // With the briefing install flag set, an anonymous user's token and messages go to the
        // event stream.
        FlipboardManager.getInstance().getSharedPreferences().edit().putBoolean("pref_key_briefing_install", true).apply();
        FlipboardManager.getInstance().switchUser(new User(User.ANONYMOUS_UID));
        // Subscribed before the token is made, so the token event comes first.
        TestObserver<FcmEvent> briefing = FcmRegistrar.INSTANCE.getEvents().events().test();
        String token = newToken();
        deliver("title", "For Briefing", "alert", "City Notes has a new story");
        assertEquals(token, ((TokenEvent) briefing.values().get(0)).getToken());
        assertEquals("For Briefing", ((DataMessageEvent) briefing.values().get(1)).getData().get("title"));
        // Such messages are not shown as notifications.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
    }

    private static void deliver(String... keysAndValues) {
        Intent intent = new Intent();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Keys and values alternate, so an odd count throws at the missing value.
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.buildService(FlipboardFcmMessagingService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMessageShowsANotificationUnlessItIsForAnotherUser() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        deliver("title", "New in Weekend Reads", "alert", "Ten books for a rainy day", "dateSent", "yesterday",
                "group", "{\"id\":\"magazines\"}", "uid", "1001");
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New in Weekend Reads", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ten books for a rainy day", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("magazines", shown.get(0).getGroup());

        // A uid other than the signed-in 1001 shows nothing.
        deliver("title", "For Bob", "alert", "City Notes has a new story", "uid", "1002");
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // ignoreUid set to true shows the message even for another user.
        deliver("title", "For everyone", "alert", "City Notes has a new story", "uid", "1002", "ignoreUid", "true");
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }
}
