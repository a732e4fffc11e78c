/*
 * Opens a single-choice dialog listing each constant of an enum setting, with the current value
 * preselected. The choice is handled by ServiceSettingsEnumChoiceListener, which receives this
 * listener and the constants array.
 */
package flipboard.activities;

import android.view.View;

import flipboard.gui.FLTextView;
import flipboard.gui.dialog.FLDialog;

import java.lang.reflect.Field;

class ServiceSettingsEnumPreferenceClickListener implements View.OnClickListener {

    final Field field;

    final Class enumClass;

    final FLTextView valueText;

    final ServiceSettingsActivity activity;

    final String prefKey;

    ServiceSettingsEnumPreferenceClickListener(ServiceSettingsActivity serviceSettingsActivity, Field field, Class enumClass, String prefKey, FLTextView valueTextView) {
        this.activity = serviceSettingsActivity;
        this.field = field;
        this.enumClass = enumClass;
        this.prefKey = prefKey;
        this.valueText = valueTextView;
    }

    @Override
    public void onClick(View view) {
        FLDialog.Builder builder = new FLDialog.Builder(this.activity);
        builder.setTitle(this.activity.lookupLabel(this.field.getName()));
        Object currentValue = this.activity.getSettingValue(this.field);
        // getEnumConstants returns null for a non-enum class, so enumClass must be an enum type.
        Object[] enumConstants = this.enumClass.getEnumConstants();
        String[] labels = new String[enumConstants.length];
        int selectedIndex = 0;
        for (int index = 0; index < enumConstants.length; index++) {
            // Identity comparison suits enum constants; if none matches, the first entry stays
            // preselected. Example: if the current value is the third constant, index 2 is
            // checked.
            if (enumConstants[index] == currentValue) {
                selectedIndex = index;
            }
            labels[index] = this.activity.enumLabel(this.enumClass, enumConstants[index]);
        }
        builder.setItems(labels, selectedIndex, new ServiceSettingsEnumChoiceListener(this, enumConstants));
        builder.show();
    }

}
