/*
 * Saves the text typed into a dialog's edit field as the order_override preference, then asks the
 * fragment to refresh that preference's display.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.gui.FLEditText;

class OrderOverrideClickListener implements DialogInterface.OnClickListener {

    final AdSettingsFragment fragment;

    final FLEditText editText;

    OrderOverrideClickListener(AdSettingsFragment adSettingsFragment, FLEditText fLEditText) {
        this.fragment = adSettingsFragment;
        this.editText = fLEditText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // apply updates the in-memory preferences at once and writes to disk later, so
        // refreshPreference already sees the new value.
        this.fragment.prefs.edit().putString("order_override", String.valueOf(this.editText.getText())).apply();
        this.fragment.refreshPreference("order_override");
    }

}
