/*
 * Tells the ad settings fragment that a dialog went away, whatever dismissed it, by calling its
 * onDialogDismissed method.
 */
package flipboard.activities;

import android.content.DialogInterface;

class PreferenceDialogDismissListener implements DialogInterface.OnDismissListener {

    final AdSettingsFragment fragment;

    PreferenceDialogDismissListener(AdSettingsFragment adSettingsFragment) {
        this.fragment = adSettingsFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.fragment.onDialogDismissed();
    }

}
