/*
 * Resets the fragment's ad settings when the dialog button matching the index given at
 * construction is clicked; other buttons are ignored.
 */
package flipboard.activities;

import android.content.DialogInterface;

class DfpAdUnitPositiveListener implements DialogInterface.OnClickListener {

    final int buttonIndex;

    final AdSettingsFragment fragment;

    DfpAdUnitPositiveListener(AdSettingsFragment adSettingsFragment, int buttonIndex) {
        this.fragment = adSettingsFragment;
        this.buttonIndex = buttonIndex;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which holds the clicked button's identifier and is compared with the stored one.
        if (which == this.buttonIndex) {
            dialogInterface.dismiss();
            this.fragment.resetAdSettings();
        }
    }

}
