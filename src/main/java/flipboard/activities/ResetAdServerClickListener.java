/*
 * Dialog button handler that restores the default ad server address and empties the saved address
 * list, with its size set to zero. It then notifies the preference change listener and the
 * ad-server-changed hook with the default address.
 */
package flipboard.activities;

import android.content.DialogInterface;

import java.util.HashSet;

class ResetAdServerClickListener implements DialogInterface.OnClickListener {
	final AdSettingsFragment preferences;

	ResetAdServerClickListener(AdSettingsFragment preferences) {
		this.preferences = preferences;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		preferences.prefs.edit()
				.putString("adserver_baseurl", AdSettingsFragment.getDefaultAdServerUrl())
				.putStringSet("ad_server_base_urls", new HashSet<>())
				.putInt("ad_server_base_urls_size", 0)
				.apply();
		preferences.preferenceChangeListener.onPreferenceChange(preferences.findPreference("adserver_baseurl"), AdSettingsFragment.getDefaultAdServerUrl());
		preferences.onAdServerChanged();
	}
}
