/*
 * Opens the settings screen for one configured service when its preference is tapped. It passes
 * the fragment's host activity, the service's name and id, and the account captured at
 * construction.
 */
package flipboard.activities;

import android.preference.Preference;

import flipboard.model.ConfigService;
import flipboard.service.Account;

class ConfigServicePreferenceClickListener implements Preference.OnPreferenceClickListener {

    final ConfigService service;

    final Account account;

    final AdSettingsFragment fragment;

    ConfigServicePreferenceClickListener(AdSettingsFragment adSettingsFragment, ConfigService configService, Account account) {
        this.fragment = adSettingsFragment;
        this.service = configService;
        this.account = account;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.fragment.openServiceSettings(this.fragment.hostActivity, this.service.getName(), this.service.id, this.account);
        // Returning true tells the preference framework the click was handled.
        return true;
    }

}
