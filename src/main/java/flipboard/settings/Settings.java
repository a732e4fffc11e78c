package flipboard.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import flipboard.service.FlipboardManager;
import flipboard.util.Logger;

/**
 * The settings of an account are the public static fields of its class in this package; each is
 * stored under its field name in the preferences of that class.
 */
public class Settings {

    /** The preferences of the settings class, its fields set to the values stored there. */
    public static SharedPreferences getPrefsFor(Class<?> settingsClass) {
        // The file is named after the class's simple name, so renaming the class leaves its stored
        // settings behind.
        SharedPreferences prefs = FlipboardManager.getInstance().getAppContext()
                .getSharedPreferences("settings_" + settingsClass.getSimpleName(), Context.MODE_PRIVATE);
        for (Field field : settingsClass.getFields()) {
            // Final fields such as STRINGS aren't settings. A setting never stored keeps the value
            // its class gives it.
            if (Modifier.isFinal(field.getModifiers()) || !prefs.contains(field.getName())) {
                continue;
            }
            try {
                // Only boolean and enum settings are read; fields of other types keep their
                // values.
                if (field.getType() == boolean.class) {
                    field.setBoolean(null, prefs.getBoolean(field.getName(), false));
                } else if (field.getType().isEnum()) {
                    // An enum is stored by constant name. A name no constant has throws, is logged
                    // below and leaves the field as it was.
                    field.set(null, Enum.valueOf(field.getType().asSubclass(Enum.class), prefs.getString(field.getName(), null)));
                }
            } catch (Exception e) {
                Logger.LOG.error("Stored setting %s unreadable: %s", field.getName(), e);
            }
        }
        return prefs;
    }
}
