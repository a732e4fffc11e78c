/*
 * Dialog button handler that adds the typed ad server address to the saved set of addresses and
 * stores the set's new size next to it.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.gui.FLEditText;

import java.util.HashSet;

class AdServerAddClickListener implements DialogInterface.OnClickListener {
    final AdSettingsFragment preferences;
    final FLEditText input;

    AdServerAddClickListener(AdSettingsFragment preferences, FLEditText input) {
        this.preferences = preferences;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashSet<String> stringSet = (HashSet) preferences.prefs.getStringSet("ad_server_base_urls", new HashSet<>());
        // The text is trimmed and inner spaces are removed, so " my host " is stored as "myhost".
        // Adding an address that is already present leaves the set unchanged.
        stringSet.add(input.getText().toString().trim().replace(" ", ""));
        // Editor removals apply before puts, so the set is still written. The size key is
        // rewritten with it so both stay in step after each add.
        preferences.prefs.edit().remove("ad_server_base_urls")
                .putStringSet("ad_server_base_urls", stringSet)
                .putInt("ad_server_base_urls_size", stringSet.size())
                .apply();
    }
}
