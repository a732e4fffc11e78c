/*
 * Handles a pick from a list of ad server addresses. When the picked address differs from the
 * current one, it stores it as the active base URL with the saved address set and its size, then
 * notifies the settings screen's change listener and its ad-server-changed hook.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.gui.dialog.FLDialog;

import java.util.HashSet;

class AdServerChoiceClickListener implements DialogInterface.OnClickListener {
	final AdSettingsFragment preferences;
	final String[] choices;
	final String currentUrl;
	final HashSet savedUrls;

	AdServerChoiceClickListener(AdSettingsFragment preferences, String[] choices, String currentUrl, HashSet savedUrls) {
		this.preferences = preferences;
		this.choices = choices;
		this.currentUrl = currentUrl;
		this.savedUrls = savedUrls;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The row comes from the dialog's selected index, not the which argument. So the dialog
		// must be an FLDialog whose rows line up with choices.
		int clickIndex = ((FLDialog) dialog).getSelectedIndex();
		String url = choices[clickIndex];
		if (!url.equals(currentUrl)) {
			preferences.prefs.edit()
					.putString("adserver_baseurl", url)
					.putStringSet("ad_server_base_urls", this.savedUrls)
					.putInt("ad_server_base_urls_size", savedUrls.size())
					.apply();
			preferences.preferenceChangeListener.onPreferenceChange(preferences.findPreference("adserver_baseurl"), url);
			preferences.onAdServerChanged();
		}
	}
}
