/*
 * Applies the ad unit picked in a single-choice dialog to the DFP ad unit override preference and
 * notifies the fragment's change listener. Picking the current id changes nothing, and the reset
 * entry clears the override.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.gui.dialog.FLDialog;

class DfpAdUnitChoiceListener implements DialogInterface.OnClickListener {

    final String[] adUnitIds;

    final String currentId;

    final AdSettingsFragment fragment;

    final int resetIndex;

    DfpAdUnitChoiceListener(AdSettingsFragment adSettingsFragment, String[] adUnitIds, String currentId, int resetIndex) {
        this.fragment = adSettingsFragment;
        this.adUnitIds = adUnitIds;
        this.currentId = currentId;
        this.resetIndex = resetIndex;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The index comes from the dialog's selected row, not from the which argument.
        int selectedIndex = ((FLDialog) dialogInterface).getSelectedIndex();
        String adUnitId = this.adUnitIds[selectedIndex];
        if (!adUnitId.equals(this.currentId)) {
            // Choosing the reset entry stores null for the key and reports an empty string to the
            // listener instead of the entry's own text.
            if (selectedIndex == this.resetIndex) {
                adUnitId = "";
                this.fragment.prefs.edit().putString("dfp_ad_unit_id_override", null).apply();
            } else {
                this.fragment.prefs.edit().putString("dfp_ad_unit_id_override", adUnitId).apply();
            }
            this.fragment.preferenceChangeListener.onPreferenceChange(this.fragment.findPreference("dfp_ad_unit_id_override"), adUnitId);
        }
    }

}
