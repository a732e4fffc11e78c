/*
 * Dialog button handler that saves the text typed in the given field as the ad override, then has
 * the settings screen redisplay that preference.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.gui.FLEditText;

class AdOverrideSaveListener implements DialogInterface.OnClickListener {
    final AdSettingsFragment preferences;
    final FLEditText input;

    AdOverrideSaveListener(AdSettingsFragment preferences, FLEditText input) {
        this.preferences = preferences;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Unlike the server and proxy dialogs, this text is stored as typed, with no trimming or
        // space removal.
        this.preferences.prefs.edit().putString("ad_override", String.valueOf(this.input.getText())).apply();
        this.preferences.refreshPreference("ad_override");
    }
}
