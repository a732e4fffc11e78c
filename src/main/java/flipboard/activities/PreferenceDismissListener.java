/*
 * Forwards the dismissal of a settings dialog to the settings screen's dismissal handler, however
 * the dialog was closed.
 */
package flipboard.activities;

import android.content.DialogInterface;

class PreferenceDismissListener implements DialogInterface.OnDismissListener {
    final AdSettingsFragment preferences;

    PreferenceDismissListener(AdSettingsFragment preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.preferences.onDialogDismissed();
    }
}
