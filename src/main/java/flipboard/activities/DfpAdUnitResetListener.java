/*
 * Clears all stored DFP ad unit values on click: the override becomes null, the saved set empty
 * and its size zero, in one apply.
 */
package flipboard.activities;

import android.content.DialogInterface;

import java.util.HashSet;

class DfpAdUnitResetListener implements DialogInterface.OnClickListener {

    final AdSettingsFragment fragment;

    DfpAdUnitResetListener(AdSettingsFragment adSettingsFragment) {
        this.fragment = adSettingsFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.fragment.prefs.edit().putString("dfp_ad_unit_id_override", null).putStringSet("dfp_ad_unit_id_set", new HashSet<>()).putInt("dfp_ad_unit_id_set_size", 0).apply();
        // The change listener gets an empty string as the new override value, matching the cleared
        // state.
        this.fragment.preferenceChangeListener.onPreferenceChange(this.fragment.findPreference("dfp_ad_unit_id_override"), "");
    }

}
