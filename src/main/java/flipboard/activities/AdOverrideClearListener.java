/*
 * Dialog button handler that deletes the stored ad override and has the settings screen redisplay
 * that preference.
 */
package flipboard.activities;

import android.content.DialogInterface;

class AdOverrideClearListener implements DialogInterface.OnClickListener {
    final AdSettingsFragment preferences;

    AdOverrideClearListener(AdSettingsFragment preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.preferences.prefs.edit().remove("ad_override").apply();
        // The refresh comes after apply, which updates the in-memory preferences at once, so the
        // cleared value is what gets shown.
        this.preferences.refreshPreference("ad_override");
    }
}
