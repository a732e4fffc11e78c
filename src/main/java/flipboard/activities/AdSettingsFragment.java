/*
 * Builds the list from the settings resource and adds a row for each service the user has an
 * account with. Every row click goes through showDialog, which uses the row's key to pick a choice
 * list, a text input or the reset menu. The dialogs' listeners write the app's shared preferences.
 * refreshPreference then rewrites row summaries from what is stored, on each change and whenever
 * refreshAll runs. Changes to the ad server are broadcast inside the app under the
 * fl_settings_change action. openServiceSettings remembers a service id and starts that service's
 * settings with request code 1, and an OK answer removes the service's row.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Function;

import flipboard.app.R;
import flipboard.gui.FLEditText;
import flipboard.gui.dialog.FLDialog;
import flipboard.model.ConfigService;
import flipboard.model.UserService;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceRegistry;

/**
 * The settings list: the user's accounts, one row per connected service, the content guide's edition, and the ad and server settings,
 * each row opening its dialog. Values go to the app's preferences, where the ad requests read them.
 */
public class AdSettingsFragment extends PreferenceFragment {
    /**
     * Keys whose rows show their stored value as a summary. Each must name a preference in the
     * settings resource, since refreshPreference looks the row up by this key and sets its
     * summary.
     */
    private static final String[] SUMMARY_KEYS = {"adserver_baseurl", "ad_override", "order_override",
            "dfp_ad_unit_id_override", "flipmag_proxy_server"};
    /**
     * Every stored ad setting that resetAdSettings removes. This includes the saved ad server and
     * ad unit lists and their size counters, which have no rows of their own.
     */
    private static final String[] AD_KEYS = {"adserver_baseurl", "ad_server_base_urls", "ad_server_base_urls_size",
            "ad_override", "order_override", "dfp_ad_unit_id_override", "dfp_ad_unit_id_set", "dfp_ad_unit_id_set_size",
            "flipmag_proxy_server"};

    /**
     * The app's shared preferences, read and written by every dialog here. They are set in
     * onCreate before any row or dialog uses them.
     */
    SharedPreferences prefs;
    /**
     * The activity captured in onCreate; dialogs and rows are built on it, and it receives the
     * result and finish calls.
     */
    Activity hostActivity;
    /** Told of each value a dialog stores: the row shows what is stored now. */
    final Preference.OnPreferenceChangeListener preferenceChangeListener = (preference, value) -> {
        // Returning true lets the preference accept the new value.
        refreshPreference(preference.getKey());
        return true;
    };
    /**
     * Id of the service whose settings screen was opened last, so onActivityResult can find that
     * service's row again.
     */
    private String openedServiceId;

    /** The settings, with the dialog of the preference keyed dialogType (if any) open at once. */
    public static AdSettingsFragment newInstance(int key, String dialogType) {
        AdSettingsFragment fragment = new AdSettingsFragment();
        Bundle args = new Bundle();
        // Only dialogType is kept. onCreate opens that dialog on first creation, and the content
        // guide choice closes the activity when it was the dialog asked for.
        args.putString("pref_dialog", dialogType);
        fragment.setArguments(args);
        return fragment;
    }

    static String getDefaultAdServerUrl() {
        // Listed first in the server choices and shown in the summary when no server is stored.
        return "https://ad.flipboard.com";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        // Fetched before refreshAll below, which reads stored values through it.
        prefs = FlipboardManager.getInstance().getSharedPreferences();
        // Must come before the findPreference calls, which look up rows this resource declares.
        addPreferencesFromResource(R.xml.settings);
        PreferenceGroup accounts = (PreferenceGroup) findPreference("accounts");
        for (ConfigService service : ServiceRegistry.getServices().values()) {
            // Only services the user has an account with get a row. The row's key is the service
            // id, which onActivityResult uses to find it again.
            Account account = FlipboardManager.getInstance().getUser().getAccount(service.id);
            // the Flipboard account has its own row, the account settings
            if (account != null && !"flipboard".equals(service.id)) {
                Preference row = new Preference(hostActivity);
                row.setKey(service.id);
                row.setTitle(service.getName());
                row.setSummary(account.getUserService().screenname);
                row.setOnPreferenceClickListener(new ConfigServicePreferenceClickListener(this, service, account));
                accounts.addPreference(row);
            }
        }
        // Fills the summaries once all rows exist.
        refreshAll();
        // Only on first creation, so a recreated fragment does not open the dialog a second time.
        // A missing pref_dialog gives null, which matches no key and opens nothing.
        if (savedInstanceState == null) {
            showDialog(getArguments().getString("pref_dialog"));
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
        // Keys with a dialog are handled here; any other row falls to the default handling.
        return showDialog(preference.getKey()) || super.onPreferenceTreeClick(screen, preference);
    }

    /** Opens the dialog of the preference of this key; false when it has none. */
    boolean showDialog(String key) {
        if ("adserver_baseurl".equals(key)) {
            // Copied because Android does not allow changes to the set getStringSet returns, and
            // this copy is handed to the listener.
            HashSet<String> saved = new HashSet<>(prefs.getStringSet("ad_server_base_urls", new HashSet<>()));
            String current = prefs.getString(key, getDefaultAdServerUrl());
            // Sorted. The current url is added so it appears even if it was never saved, and the
            // default is removed so it appears only once, at the top. Example: saved {B, A} with
            // current B gives choices [default, A, B], and B is selected at index 2.
            TreeSet<String> urls = new TreeSet<>(saved);
            urls.add(current);
            urls.remove(getDefaultAdServerUrl());
            List<String> choices = new ArrayList<>(urls);
            choices.add(0, getDefaultAdServerUrl());
            String[] items = choices.toArray(new String[0]);
            showChoices(key, items, choices.indexOf(current), new AdServerChoiceClickListener(this, items, current, saved));
        } else if ("dfp_ad_unit_id_override".equals(key)) {
            // Saved ad unit ids in sorted order, with the reset entry appended last.
            List<String> choices = new ArrayList<>(new TreeSet<>(prefs.getStringSet("dfp_ad_unit_id_set", new HashSet<>())));
            choices.add(getString(R.string.dfp_ad_unit_reset));
            String[] items = choices.toArray(new String[0]);
            int resetIndex = items.length - 1;
            int selected = choices.indexOf(prefs.getString(key, null));
            // An unset or unlisted override selects the reset entry. Example: saved {x, y} with
            // nothing stored gives items [x, y, reset] and selected 2.
            selected = selected < 0 ? resetIndex : selected;
            showChoices(key, items, selected, new DfpAdUnitChoiceListener(this, items, items[selected], resetIndex));
        } else if ("pref_international_content_guides".equals(key)) {
            // Editions come from the server config. indexOf gives -1 when nothing is stored or the
            // stored edition is not offered.
            String[] items = FlipboardManager.getInstance().getConfigSetting().getContentGuideEditions().toArray(new String[0]);
            showChoices(key, items, Arrays.asList(items).indexOf(prefs.getString(key, null)), (dialog, which) -> {
                prefs.edit().putString(key, items[which]).apply();
                // An OK result lets the opener react; the content guide screen reloads on an OK
                // result for its request. When the screen was opened just for this dialog, it
                // closes at once.
                hostActivity.setResult(Activity.RESULT_OK);
                if (key.equals(getArguments().getString("pref_dialog"))) {
                    hostActivity.finish();
                }
            });
        } else if ("add_ad_server".equals(key)) {
            // The save listener is built around the text field so it can read what was typed. Rows
            // with no clear action pass null and get no neutral button.
            showInput(key, input -> new AdServerAddClickListener(this, input), null);
        } else if ("ad_override".equals(key)) {
            showInput(key, input -> new AdOverrideSaveListener(this, input), new AdOverrideClearListener(this));
        } else if ("order_override".equals(key)) {
            showInput(key, input -> new OrderOverrideClickListener(this, input), new OrderOverrideClearListener(this));
        } else if ("flipmag_proxy_server".equals(key)) {
            showInput(key, input -> new ProxyServerClickListener(this, input), null);
        } else if ("reset_ad_settings".equals(key)) {
            // The order must match the entries of R.array.ad_setting_resets, since the chosen
            // index picks the listener.
            DialogInterface.OnClickListener[] resets = {new PreferenceDialogConfirmListener(this),
                    new DfpAdUnitResetListener(this), new ResetAdServerClickListener(this)};
            new AlertDialog.Builder(hostActivity).setTitle(R.string.reset_ad_settings)
                    .setItems(R.array.ad_setting_resets, (dialog, which) -> resets[which].onClick(dialog, which))
                    .setOnDismissListener(new PreferenceDismissListener(this))
                    .show();
        } else {
            return false;
        }
        return true;
    }

    private void showChoices(String key, String[] items, int selected, DialogInterface.OnClickListener listener) {
        // The dialog title is taken from the row with the same key, so the key must name a
        // preference in the resource.
        new FLDialog.Builder(hostActivity).setTitle(findPreference(key).getTitle()).setItems(items, selected, listener)
                .show().setOnDismissListener(new PreferenceDialogDismissListener(this));
    }

    private void showInput(String key, Function<FLEditText, DialogInterface.OnClickListener> save,
                           DialogInterface.OnClickListener clear) {
        FLEditText input = new FLEditText(hostActivity);
        // Prefilled with the stored value, or left empty when none is stored.
        input.setText(prefs.getString(key, ""));
        // Cancel has no listener, so it only closes the dialog. A null neutral text leaves out the
        // clear button.
        new AlertDialog.Builder(hostActivity).setTitle(findPreference(key).getTitle()).setView(input)
                .setPositiveButton(R.string.save_button, save.apply(input))
                .setNegativeButton(R.string.cancel_button, null)
                .setNeutralButton(clear == null ? null : getString(R.string.clear_button), clear)
                .setOnDismissListener(new PreferenceDismissListener(this))
                .show();
    }

    /** The first entry of the resets: asks before every ad setting goes back to its default. */
    void confirmResetAdSettings() {
        // Cancel has no listener, so it closes the dialog and changes nothing.
        new AlertDialog.Builder(hostActivity).setTitle(R.string.reset_ad_settings).setMessage(R.string.reset_ad_settings_message)
                .setPositiveButton(R.string.reset_button, new DfpAdUnitPositiveListener(this, DialogInterface.BUTTON_POSITIVE))
                .setNegativeButton(R.string.cancel_button, null)
                .show();
    }

    void resetAdSettings() {
        // All AD_KEYS go in one editor, then the rows are refreshed and the change is broadcast,
        // since the ad server url is back to its default.
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : AD_KEYS) {
            editor.remove(key);
        }
        editor.apply();
        refreshAll();
        onAdServerChanged();
    }

    /** Tells the app (the settings screen among it) that the ad server changed. */
    void onAdServerChanged() {
        // setPackage keeps the broadcast within this app, and the key extra names the setting that
        // changed.
        hostActivity.sendBroadcast(new Intent("fl_settings_change").setPackage(hostActivity.getPackageName())
                .putExtra("key", "adserver_baseurl"));
    }

    void onDialogDismissed() {
        refreshAll();
    }

    void refreshAll() {
        for (String key : SUMMARY_KEYS) {
            refreshPreference(key);
        }
    }

    /** Shows the stored value under the preference's title. */
    void refreshPreference(String key) {
        String value = prefs.getString(key, null);
        if ("adserver_baseurl".equals(key)) {
            // Combines the url, or the default when none is stored, with the count stored under
            // ad_server_base_urls_size. With nothing stored, the summary shows the default url and
            // 0.
            value = getString(R.string.ad_server_summary, value == null ? getDefaultAdServerUrl() : value,
                    prefs.getInt("ad_server_base_urls_size", 0));
        }
        // Empty or missing values show the not-set text instead.
        findPreference(key).setSummary(TextUtils.isEmpty(value) ? getString(R.string.not_set) : value);
    }

    void openServiceSettings(Activity activity, String serviceName, String serviceId, Account account) {
        UserService service = account.getUserService();
        // Remembered before starting, so the result handler knows which row the answer is about.
        openedServiceId = serviceId;
        startActivityForResult(new Intent(activity, ServiceSettingsActivity.class).putExtra("account_name", serviceName)
                .putExtra("account_image", service.userimage).putExtra("account_username", service.screenname)
                .putExtra("account_id", serviceId), 1);
    }

    /** A signed-out account's row goes. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Preference row = openedServiceId == null ? null : findPreference(openedServiceId);
        // Only an OK answer to request 1 whose row can still be found removes that row.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && row != null) {
            ((PreferenceGroup) findPreference("accounts")).removePreference(row);
        }
    }
}
