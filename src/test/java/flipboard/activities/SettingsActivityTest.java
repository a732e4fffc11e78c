/*
 * Exercises the ad settings fragment of SettingsActivity by clicking its preferences and answering
 * the dialogs they open. start builds the activity from the settings intent, optionally naming a
 * dialog to open at once, and keeps the current fragment and its preferences for the asserts. open
 * clicks a preference and returns the newest dialog, answer types into its text field and presses
 * a button, and pick taps a list row; answer and pick idle the main looper so posted work finishes
 * before asserting. The last test covers the account row that leads to ServiceSettingsActivity.
 */
package flipboard.activities;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import flipboard.app.R;
import flipboard.gui.dialog.FLDialog;
import flipboard.service.*;
import flipboard.util.FlipboardUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity screen;
    private AdSettingsFragment settings;
    private SharedPreferences prefs;

    private void start(String dialog) {
        screen = Robolectric.buildActivity(SettingsActivity.class,
                FlipboardUtil.getSettingsIntent(RuntimeEnvironment.getApplication(), 0, dialog)).setup().get();
        settings = screen.currentAdSettingsFragment();
        prefs = settings.prefs;
    }

    /**
     * Returns whatever dialog was shown last, so it must follow a click that shows one.
     */
    private Dialog open(String key) {
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference(key));
        return ShadowDialog.getLatestDialog();
    }

    private static void answer(Dialog dialog, String text, int button) {
        // A null text presses the button without typing, as for a confirmation dialog with no
        // field.
        if (text != null) {
            ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(text);
        }
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    private static void pick(Dialog list, int index) {
        ((AlertDialog) list).getListView().performItemClick(null, index, index);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String summary(String key) {
        return settings.findPreference(key).getSummary().toString();
    }

    @Test
    public void namedDialogOpensAndAdServerIsAddedChosenReset() {
        // Naming add_ad_server opens that dialog with the screen, so the latest dialog is the one
        // to answer.
        start("add_ad_server");
        assertEquals("Settings", screen.getTitle());
        // Spaces are removed before saving: "a b.c" is stored as "ab.c".
        answer(ShadowDialog.getLatestDialog(), "a b.c", BUTTON_POSITIVE);
        assertEquals(Collections.singleton("ab.c"), prefs.getStringSet("ad_server_base_urls", null));
        // The summary shows the current server followed by how many are saved.
        assertEquals("https://ad.flipboard.com (1 saved)", summary("adserver_baseurl"));

        FLDialog servers = (FLDialog) open("adserver_baseurl");
        pick(servers, 0); // the current one
        // Choosing the current server removes the key rather than storing the same value.
        assertFalse(prefs.contains("adserver_baseurl"));
        pick(servers, 1);
        assertEquals("ab.c (1 saved)", summary("adserver_baseurl"));
        // Changing the server sends the fl_settings_change broadcast.
        assertEquals("fl_settings_change", shadowOf(screen.getApplication()).getBroadcastIntents().get(0).getAction());

        // Reset option 2 puts the server back to its default and empties the saved list.
        pick(open("reset_ad_settings"), 2);
        assertEquals("https://ad.flipboard.com", prefs.getString("adserver_baseurl", null));
        // The size default of 9 keeps the sum nonzero unless the count was stored as 0 and the set
        // is empty.
        assertEquals(0, prefs.getStringSet("ad_server_base_urls", null).size() + prefs.getInt("ad_server_base_urls_size", 9));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void overridesAndProxyStoreTypedTextOrClear() {
        start(null);
        // For each override key the positive button stores the typed text and the neutral one
        // clears it.
        answer(open("ad_override"), "ad 7", BUTTON_POSITIVE);
        assertEquals("ad 7", summary("ad_override"));
        answer(open("ad_override"), "", BUTTON_NEUTRAL);
        assertEquals("Not set", summary("ad_override"));
        answer(open("order_override"), "o 1", BUTTON_POSITIVE);
        assertEquals("o 1", prefs.getString("order_override", null));
        answer(open("order_override"), "", BUTTON_NEUTRAL);
        assertFalse(prefs.contains("order_override"));
        // Leading, trailing and inner spaces are all dropped, giving "px:8".
        answer(open("flipmag_proxy_server"), " p x:8 ", BUTTON_POSITIVE);
        assertEquals("px:8", summary("flipmag_proxy_server"));
    }

    @Test
    public void dfpUnitIsChosenOrResetAndAllResetsOnConfirm() {
        start(null);
        // Seeds two saved units, their count, and an ad override for the full reset to clear
        // later.
        prefs.edit().putStringSet("dfp_ad_unit_id_set", new HashSet<>(Arrays.asList("u/1", "u/2")))
                .putInt("dfp_ad_unit_id_set_size", 2).putString("ad_override", "x").apply();
        FLDialog units = (FLDialog) open("dfp_ad_unit_id_override");
        assertEquals(2, units.getSelectedIndex()); // the unit's own
        // Position 1 here is the second saved unit, u/2.
        pick(units, 1);
        assertEquals("u/2", summary("dfp_ad_unit_id_override"));
        // Position 2, the unit's own, clears the override rather than storing it.
        pick(open("dfp_ad_unit_id_override"), 2);
        assertNull(prefs.getString("dfp_ad_unit_id_override", null));

        // Reset option 1 empties the saved DFP units and zeroes their count, checked the same way
        // as the server list.
        pick(open("reset_ad_settings"), 1);
        assertEquals(0, prefs.getStringSet("dfp_ad_unit_id_set", null).size() + prefs.getInt("dfp_ad_unit_id_set_size", 9));
        // Option 0 resets everything only once the confirmation dialog it opens is accepted.
        pick(open("reset_ad_settings"), 0);
        answer(ShadowDialog.getLatestDialog(), null, BUTTON_POSITIVE);
        assertFalse(prefs.contains("ad_override"));
    }

    @Test
    public void accountRowOpensServiceSettingsAndGoesOnSignOut() {
        User alice = new User("1001");
        FlipboardManager.getInstance().switchUser(alice);
        alice.setServices(FlipboardManager.getInstance().getFlap().getUserInfo().blockingFirst().myServices, null);
        start(null);
        settings.findPreference("twitter").performClick(settings.getPreferenceScreen());
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("twitter", intent.getStringExtra("account_id"));
        // Feeding RESULT_OK back, as a confirmed sign-out returns, removes the account's row.
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
        assertNull(settings.findPreference("twitter"));
    }
}
