/*
 * Saves a checkbox's state for one service setting, both to preferences under the given key and to
 * the setting field through the activity.
 */
package flipboard.activities;

import android.view.View;
import android.widget.CheckBox;

import java.lang.reflect.Field;

class ServiceSettingsCheckBoxListener implements View.OnClickListener {

    final String key;

    final CheckBox checkBox;

    final ServiceSettingsActivity activity;

    final Field field;

    ServiceSettingsCheckBoxListener(ServiceSettingsActivity serviceSettingsActivity, String key, CheckBox checkBox, Field field) {
        this.activity = serviceSettingsActivity;
        this.key = key;
        this.checkBox = checkBox;
        this.field = field;
    }

    @Override
    public void onClick(View view) {
        // For read-only users nothing is stored, though the checkbox itself has already toggled by
        // the time onClick runs.
        if (!this.activity.flipboardManager.getUser().isReadOnly()) {
            this.activity.prefs.edit().putBoolean(this.key, this.checkBox.isChecked()).apply();
            this.activity.setBooleanSetting(this.field, this.checkBox.isChecked());
        }
    }

}
