/*
 * Dialog button handler that deletes the stored order override, then refreshes that preference so
 * the settings screen shows it cleared.
 */
package flipboard.activities;

import android.content.DialogInterface;

class OrderOverrideClearListener implements DialogInterface.OnClickListener {
	final AdSettingsFragment preferences;

	OrderOverrideClearListener(AdSettingsFragment preferences) {
		this.preferences = preferences;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		preferences.prefs.edit().remove("order_override").apply();
		preferences.refreshPreference("order_override");
	}
}
