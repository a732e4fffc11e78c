/*
 * Drives ServiceLoginActivity against the app's FlapServer for three kinds of service sign-in.
 * They are a native username and password form, a web login whose page answers are fed to the
 * WebView client by hand, and a subscribe flow that ends in a callback URL. Each test works as
 * user 1001, switched in during setUp. A successful connect adds the service account to that user,
 * finishes with RESULT_OK and starts a section screen. The last test checks ServiceListActivity's
 * list of an account's sections.
 */
package flipboard.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import flipboard.app.R;
import flipboard.server.FlapServer;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ServiceLoginActivityTest {
    /**
     * The field is the same object handed to switchUser, so tests read accounts off it directly.
     */
    private final User alice = new User("1001");
    private FlapServer server;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        FlipboardManager.getInstance().switchUser(alice);
        // The cast gives access to the FlapServer helpers that build login URLs and page answers.
        server = (FlapServer) FlipboardManager.getInstance().getFlap();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static ServiceLoginActivity start(Intent intent, String service) {
        return Robolectric.buildActivity(ServiceLoginActivity.class, intent.putExtra("service", service)).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Robolectric's WebView loads no pages, so URLs are handed to the client directly; the result
     * is true when the client handles the URL itself.
     */
    private static boolean answer(WebView web, String url) {
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A connect counts only if the screen is finishing with RESULT_OK and has started a screen
     * whose section_id extra is the given section.
     */
    private static void assertConnected(Activity screen, String sectionId) {
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(sectionId, shadowOf(screen).getNextStartedActivity().getStringExtra("section_id"));
    }

    @Test
    public void nativeServiceLogsInOnlyWithTheRightPassword() {
        ActivityController<ServiceLoginActivity> controller = Robolectric.buildActivity(ServiceLoginActivity.class,
                new Intent().putExtra("service", "instapaper")).setup();
        ServiceLoginActivity screen = controller.get();
        // A landscape copy of the current configuration is applied to the live activity through
        // the controller.
        Configuration landscape = new Configuration(screen.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals("a phone's page stays full width", ViewGroup.LayoutParams.MATCH_PARENT,
                screen.findViewById(R.id.toolbar).getLayoutParams().width);
        TextView login = screen.findViewById(R.id.login_button);
        type(screen, R.id.username, "alice@example.com");
        // With only a username typed, the login button stays disabled.
        assertFalse(login.isEnabled());
        type(screen, R.id.password, "wrong");
        login.performClick();
        // A wrong password shows the failure toast and stores no account for the service.
        assertEquals(screen.getString(R.string.native_sign_in_progress_login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(alice.getAccount("instapaper"));

        type(screen, R.id.password, "paper-1001");
        login.performClick();
        idle();
        assertNotNull(alice.getAccount("instapaper"));
        // Dismissing the success dialog is what lets the screen finish and start the section.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertConnected(screen, "ip-unread");
    }

    @Test
    public void webServiceLoginFollowsItsPageAnswers() {
        // The default user agent is set before the screen is built; the screen inserts a Mobile
        // token into it, as the later assertion shows.
        ShadowWebSettings.setDefaultUserAgent("Chrome/120 Safari/537");
        ServiceLoginActivity screen = start(new Intent().putExtra("extra_query_parameter_token", "T1"), "tumblr");
        WebView web = screen.findViewById(R.id.web_view);
        String page = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is the server's login URL for this user and service, with the token extra
        // appended as a query parameter.
        assertEquals(server.getLoginUrl(alice, "tumblr") + "&token=T1", page);
        assertEquals("Chrome/120 Mobile Safari/537", web.getSettings().getUserAgentString());

        // The server builds the page's answer URL for the given credentials; the client handles a
        // wrong one by showing the generic error dialog and keeps the screen open.
        assertTrue(answer(web, server.answerLoginPage(page, "alicereads", "nope")));
        assertEquals(screen.getString(R.string.generic_login_err_msg),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(screen.isFinishing());

        answer(web, server.answerLoginPage(page, "alicereads", "tumblr-1001"));
        idle();
        assertNotNull(alice.getAccount("tumblr"));
        assertConnected(screen, "tb-dash");
    }

    @Test
    public void nytimesCallbackCanceledPageAndMissingConfig() {
        ServiceLoginActivity nytimes = start(new Intent().putExtra("subscribe", true), "nytimes");
        WebView web = nytimes.findViewById(R.id.web_view);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.getSubscribeUrl(alice, "nytimes"), page);
        String success = "https://nytimes.example/success.html?NYT-S=1";
        // The client intercepts the success URL and sends the WebView to the server's callback
        // URL, which carries the success URL as a parameter.
        assertTrue(answer(web, success));
        assertEquals(server.buildUrl("/v1/users/nytimesCallback", alice, "url", success), shadowOf(web).getLastLoadedUrl());

        // The answer with no credentials makes the screen finish without RESULT_OK.
        answer(web, server.answerLoginPage(page, null, null));
        assertTrue(nytimes.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(nytimes).getResultCode());
        // A service name the app has no config for makes the screen finish during setup.
        assertTrue(start(new Intent(), "myspace").isFinishing());
    }

    @Test
    public void serviceListShowsTheAccountsSections() {
        Intent intent = new Intent().putExtra("key_account_id", "twitter").putExtra("key_title", "Twitter");
        ServiceListActivity screen = Robolectric.buildActivity(ServiceListActivity.class, intent).setup().get();
        idle();
        // The fragment tagged SERVICE_LIST has a ListView as its root view.
        ListView list = (ListView) screen.getSupportFragmentManager().findFragmentByTag("SERVICE_LIST").getView();
        assertEquals("Twitter timeline", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        // Clicking the first row starts the section screen for that row's section id.
        assertEquals("tw-home", shadowOf(screen).getNextStartedActivity().getStringExtra("section_id"));
    }
}
