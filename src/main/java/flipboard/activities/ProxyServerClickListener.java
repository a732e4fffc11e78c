/*
 * Dialog button handler that saves the typed proxy server address and passes it to the settings
 * screen's change listener as a change to that preference.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.gui.FLEditText;

class ProxyServerClickListener implements DialogInterface.OnClickListener {
	final AdSettingsFragment preferences;
	final FLEditText input;

	ProxyServerClickListener(AdSettingsFragment preferences, FLEditText input) {
		this.preferences = preferences;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Spaces are stripped everywhere, so " host :80 " is saved as "host:80".
		String text = input.getText().toString().trim().replace(" ", "");
		preferences.prefs.edit().putString("flipmag_proxy_server", text).apply();
		preferences.preferenceChangeListener.onPreferenceChange(preferences.findPreference("flipmag_proxy_server"), text);
	}
}
