/*
 * Applies an enum value picked from the settings dialog. It stores the value's string form under
 * the preference key, sets the field through the activity, closes the dialog and updates the shown
 * label.
 */
package flipboard.activities;

import android.content.DialogInterface;

class ServiceSettingsEnumChoiceListener implements DialogInterface.OnClickListener {

    final Object[] values;

    final ServiceSettingsEnumPreferenceClickListener clickListener;

    ServiceSettingsEnumChoiceListener(ServiceSettingsEnumPreferenceClickListener serviceSettingsEnumPreferenceClickListener, Object[] values) {
        this.clickListener = serviceSettingsEnumPreferenceClickListener;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which indexes the same constants array the labels were built from, so a row position
        // maps straight to its value.
        Object value = this.values[which];
        String valueString = value.toString();
        this.clickListener.activity.prefs.edit().putString(this.clickListener.prefKey, valueString).apply();
        this.clickListener.activity.setSettingValue(this.clickListener.field, value);
        dialogInterface.dismiss();
        this.clickListener.valueText.setText(this.clickListener.activity.enumLabel(this.clickListener.enumClass, value));
    }

}
