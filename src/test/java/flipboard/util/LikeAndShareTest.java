/*
 * Robolectric tests that press the like and Facebook-share buttons of DetailActivity for item
 * item-8, then check the server's stored likes, shares and usage events, the latest toast and the
 * stored Facebook choice. open makes RxJava's IO work run synchronously, signs in the given user
 * and builds the screen. tap clicks a view, drains the main looper, can answer the latest dialog,
 * and returns the like button's label. The manager and its server are shared by both tests, and
 * reset removes the RxJava hook after each test.
 */
package flipboard.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import flipboard.activities.DetailActivity;
import flipboard.app.R;
import flipboard.server.FlapServer;
import flipboard.service.*;
import flipboard.settings.*;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LikeAndShareTest {
    private final FlipboardManager manager = FlipboardManager.getInstance();
    /**
     * Cast so that the test can read what the server stored: likes, shares and usage events.
     */
    private final FlapServer server = (FlapServer) manager.getFlap();
    private static final int LIKE = R.id.detail_like;
    private DetailActivity screen;

    @After
    public void reset() {
        // Removes the trampoline hook that open sets, so that it does not carry over into other
        // tests.
        RxJavaPlugins.reset();
    }

    private void open(String uid) {
        // Trampoline runs each IO-scheduled request at once on the calling thread, so the request
        // is done before the looper is idled and the asserts read its result.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        manager.switchUser(new User(uid));
        manager.getUser().sync();
        screen = Robolectric.buildActivity(DetailActivity.class, IntentUtil.createItemIntent(manager.getAppContext(), "item-8", "atlas-islands", true, "t")).setup().get();
    }

    private String tap(int id, int button) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        // A button of 0 means no dialog is answered; the AlertDialog button constants are all
        // nonzero.
        if (button != 0) ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return ((TextView) screen.findViewById(LIKE)).getText().toString();
    }

    @Test
    public void signInLikeAdMetricUnlikeFailures() {
        open(User.ANONYMOUS_UID);
        tap(LIKE, 0);
        var shadow = shadowOf(screen);
        // Result code 0 is RESULT_CANCELED, so no like is made and the label stays "Like". The
        // next tap starts a second activity.
        shadow.receiveResult(shadow.getNextStartedActivity(), 0, null);
        assertEquals("Like", tap(LIKE, 0));
        manager.switchUser(new User("1001"));
        // Answers that second activity with RESULT_OK (-1) after signing in as 1001, which lets
        // the pending like go through.
        shadow.receiveResult(shadow.getNextStartedActivity(), -1, null);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("item-8"), server.getLikes("1001"));
        var events = server.getUsageEvents();
        assertEquals("https://ads.example/ad-8/like", events.get(events.size() - 1).data.get("ad_metric"));
        var net = manager.getNetworkManager();
        // With the network paused, the unlike fails, so the label goes back to "Liked" and a toast
        // is shown.
        net.pause();
        assertEquals("Liked", tap(LIKE, 0));
        assertEquals("Couldn't unlike this on flipboard.", ShadowToast.getTextOfLatestToast());
        net.resume();
        assertEquals("Like", tap(LIKE, 0));
        assertEquals(List.of(), server.getLikes("1001"));
        // The unlike added no usage event, so the list still equals the earlier copy.
        assertEquals(events, server.getUsageEvents());
        net.pause();
        assertEquals("Like", tap(LIKE, 0));
        assertEquals("Couldn't like this on flipboard.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookChoiceAndShare() {
        open("1004");
        var prefs = Settings.getPrefsFor(Facebook.class);
        assertEquals("Liked", tap(LIKE, AlertDialog.BUTTON_POSITIVE));
        assertTrue(Facebook.implicit_share_facebook && prefs.getBoolean("implicit_share_facebook", false));
        prefs.edit().clear().apply();
        tap(R.id.detail_share_facebook, AlertDialog.BUTTON_NEGATIVE);
        // The prefs were cleared, so with a default of true this passes only if the negative
        // answer wrote false.
        assertFalse(Facebook.implicit_share_facebook || prefs.getBoolean("implicit_share_facebook", true));
        // The server holds exactly one share after both taps.
        assertEquals(List.of("facebook item-8"), server.getShares("1004"));
    }
}
