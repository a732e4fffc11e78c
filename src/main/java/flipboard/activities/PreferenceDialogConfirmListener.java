/*
 * List dialog handler that, when the first entry is chosen, closes the dialog and runs the
 * settings screen's ad-settings reset confirmation. Other entries do nothing.
 */
package flipboard.activities;

import android.content.DialogInterface;

class PreferenceDialogConfirmListener implements DialogInterface.OnClickListener {
    final AdSettingsFragment preferences;

    PreferenceDialogConfirmListener(AdSettingsFragment preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == 0) {
            dialogInterface.dismiss();
            this.preferences.confirmResetAdSettings();
        }
    }
}
