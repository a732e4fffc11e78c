/*
 * Drives ServiceSettingsActivity under Robolectric for the "twitter" account of user 1001, whose
 * services setUp loads from the server's user info. start opens the screen with the account's name
 * and id as extras, and row finds one settings row by its label, so tests click real rows rather
 * than call the activity. Twitter keeps its settings in static fields shared by every test, so
 * setUp puts them back to retweets on and medium images before each one. The tests check that rows
 * write both the stored preferences and the fields, how labels are looked up, and that a confirmed
 * sign-out removes the account.
 */
package flipboard.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.TextView;

import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import flipboard.app.R;
import flipboard.gui.dialog.*;
import flipboard.model.UserService;
import flipboard.service.*;
import flipboard.settings.*;

@RunWith(RobolectricTestRunner.class)
public class ServiceSettingsActivityTest {
    private final User alice = new User("1001");

    @Before
    public void setUp() {
        FlipboardManager.getInstance().switchUser(alice);
        // The account must be among the user's services for its rows to store anything; the first
        // test's last step clears them to show the read-only case.
        alice.setServices(FlipboardManager.getInstance().getFlap().getUserInfo().blockingFirst().myServices, null);
        Twitter.include_retweets = true;
        Twitter.image_size = Twitter.ImageSize.MEDIUM;
    }

    private static ServiceSettingsActivity start(String accountId) {
        Intent intent = new Intent().putExtra("account_name", "Alice").putExtra("account_id", accountId);
        return Robolectric.buildActivity(ServiceSettingsActivity.class, intent).setup().get();
    }

    private static View row(Activity screen, String label) {
        ViewGroup rows = screen.findViewById(R.id.service_settings_items);
        // Twitter has exactly two settings here, so a change to that count fails every lookup.
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.settings_click_row_text);
            if (text.getText().toString().equals(label)) {
                return rows.getChildAt(i);
            }
        }
        // An AssertionError names the missing label instead of leaving a null to fail later.
        throw new AssertionError("no row " + label);
    }

    @Test
    public void rowsStoreTheAccountsSettings() {
        ServiceSettingsActivity screen = start("twitter");
        assertEquals("Alice", screen.getToolbar().getTitle());
        SharedPreferences prefs = Settings.getPrefsFor(Twitter.class);

        row(screen, "Include retweets").findViewById(R.id.settings_click_row_checkbox).performClick();
        // The default of true means the assert only passes once false was actually written.
        assertFalse(prefs.getBoolean("include_retweets", true));
        assertFalse(Twitter.include_retweets);

        View imageSize = row(screen, "Image size");
        TextView value = imageSize.findViewById(R.id.settings_click_row_text_value);
        assertEquals("Medium", value.getText().toString());
        imageSize.performClick();
        FLDialog choices = (FLDialog) ShadowDialog.getLatestDialog();
        // Index 1 is Medium, matching the value the row showed; position 2 is then Large, as the
        // row text and the field confirm.
        assertEquals(1, choices.getSelectedIndex());
        choices.getListView().performItemClick(null, 2, 2);
        assertFalse(choices.isShowing());
        assertEquals("Large", value.getText().toString());
        assertEquals(Twitter.ImageSize.LARGE, Twitter.image_size);

        // stored values come back to the fields
        Twitter.image_size = Twitter.ImageSize.SMALL;
        // Asking for the preferences again reads the stored LARGE back into the field, replacing
        // SMALL.
        Settings.getPrefsFor(Twitter.class);
        assertEquals(Twitter.ImageSize.LARGE, Twitter.image_size);

        // read-only
        alice.setServices(null, null);
        row(screen, "Include retweets").findViewById(R.id.settings_click_row_checkbox).performClick();
        // Still false: a writable row would have toggled it back to true.
        assertFalse(prefs.getBoolean("include_retweets", true));
    }

    @Test
    public void labelsComeFromTheAccountsStringsElseShowTheirKey() {
        ServiceSettingsActivity screen = start("twitter");
        assertEquals("Small", screen.enumLabel(Twitter.ImageSize.class, Twitter.ImageSize.SMALL));
        // An unknown key falls back to the key with the account id in front.
        assertEquals("label: twitter_unknown", screen.lookupLabel("unknown"));

        // No settings class exists for tumblr, so the screen shows no rows and logs the
        // ClassNotFoundException under the "flipboard" tag.
        assertEquals(0, ((ViewGroup) start("tumblr").findViewById(R.id.service_settings_items)).getChildCount());
        assertTrue(ShadowLog.getLogsForTag("flipboard").stream().anyMatch(log -> log.throwable instanceof ClassNotFoundException));
    }

    @Test
    public void confirmedSignOutDisconnectsTheAccount() throws InterruptedException {
        ServiceSettingsActivity screen = start("twitter");
        screen.findViewById(R.id.service_settings_create_button).performClick();
        // Idling lets the sign-out dialog fragment be added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog confirm = (ConfirmDialog) screen.getSupportFragmentManager().findFragmentByTag("sign_out");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        CountDownLatch done = new CountDownLatch(1);
        // Waiting for a task posted to the manager gives the sign-out work queued there time to
        // run; await returns false after five seconds and the assert then fails.
        FlipboardManager.getInstance().postTask(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNull(alice.getAccount("twitter"));
        // No service the server still lists for the user is twitter.
        for (UserService service : FlipboardManager.getInstance().getFlap().getUserInfo().blockingFirst().myServices) {
            assertNotEquals("twitter", service.service);
        }
    }
}
