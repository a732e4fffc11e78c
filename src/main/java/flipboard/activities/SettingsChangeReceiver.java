/*
 * Handles broadcasts for the settings screen: a settings-change action is passed to the activity,
 * and any other action makes the activity act as if back was pressed.
 */
package flipboard.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingsChangeReceiver extends BroadcastReceiver {

    final SettingsActivity activity;

    SettingsChangeReceiver(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("fl_settings_change".equals(intent.getAction())) {
            this.activity.onSettingsChanged(intent);
        } else {
            this.activity.onBackPressed();
        }
    }

}
