/*
 * Shows and edits one account's settings by reflection: the account id names a class in
 * flipboard.settings whose public fields become rows, with a checkbox for boolean fields and a
 * value label for enum fields, and whose static STRINGS map supplies each row's label text. Row
 * listeners are given this activity and write back through setBooleanSetting and setSettingValue.
 * showSignOutDialog builds a confirmation whose buttons go to ServiceSettingsDismissCallback.
 */
package flipboard.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import core.R;
import core.util.TextFormat;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.FLTextView;
import flipboard.gui.actionbar.FLToolbar;
import flipboard.gui.dialog.ConfirmDialog;
import flipboard.service.FlipboardManager;
import flipboard.settings.Settings;
import flipboard.util.ImageLoader;
import flipboard.util.Logger;

import java.lang.reflect.Field;
import java.util.Map;

public class ServiceSettingsActivity extends ActivityLogger {
    /**
     * Set by loadSettings; lookupLabel reads STRINGS from it, so a label lookup before it is set
     * falls into the error text.
     */
    private Class settingsClass;
    private ViewGroup itemsContainer;
    /**
     * Preferences for the loaded settings class, package-visible for the row listeners.
     */
    SharedPreferences prefs;
    /**
     * From the account_id extra; it must be a non-empty string, because loadSettings takes
     * substrings of it outside its try block.
     */
    String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        Bundle extras = getIntent().getExtras();
        // Without extras there is no account to show, so the activity closes.
        if (extras == null) {
            finish();
            return;
        }

        setContentView(R.layout.service_settings);

        if (FlipboardManager.getInstance().isTablet()) {
            // On tablets the window has the fixed service login width and wraps its height.
            getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.service_login_webview_width),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        FLToolbar toolbar = getToolbar();
        toolbar.setTitle(extras.getString("account_name"));
        setSupportActionBar(toolbar);

        ImageView avatarView = findViewById(R.id.service_settings_image);
        ImageLoader imageBuilder = ImageLoader.with(this);
        // The avatar is circle-cropped, and the default avatar shows until the image loads.
        imageBuilder.circleCrop();
        ImageLoader.Request request = imageBuilder.load(extras.getString("account_image"));
        request.placeholder(R.drawable.avatar_default);
        request.into(avatarView);

        FLStaticTextView username = findViewById(R.id.service_settings_username);
        username.setText(extras.getString("account_username"));

        accountId = extras.getString("account_id");
        this.itemsContainer = findViewById(R.id.service_settings_items);

        loadSettings();

        findViewById(R.id.service_settings_create_button)
                .setOnClickListener(new ServiceSettingsClickListener(this));
    }

    private void loadSettings() {
        // Upper-cases the first letter of the account id to form the class name; for example, id
        // "abc" gives flipboard.settings.Abc.
        String settingsClassName = TextFormat.format("flipboard.settings.%s%s", accountId.substring(0, 1).toUpperCase(), accountId.substring(1));

        try {
            settingsClass = Class.forName(settingsClassName);

            prefs = Settings.getPrefsFor(settingsClass);

            // getFields returns public fields, inherited ones included, in no guaranteed order.
            // Each field except STRINGS becomes a row, and any exception stops the loop but keeps
            // the rows already added.
            for (Field field : settingsClass.getFields()) {
                String name = field.getName();
                Class type = field.getType();

                if (name.equals("STRINGS")) {
                    continue;
                }

                View settingsRow = getLayoutInflater().inflate(R.layout.settings_click_row, null);
                FLTextView label = settingsRow.findViewById(R.id.settings_click_row_text);
                FLTextView value = settingsRow.findViewById(R.id.settings_click_row_text_value);
                CheckBox checkBox = settingsRow.findViewById(R.id.settings_click_row_checkbox);
                settingsRow.findViewById(R.id.settings_click_row_image).setVisibility(View.GONE);

                label.setText(lookupLabel(field.getName()));

                // A field that is neither boolean nor an enum still gets a row, showing only its
                // label.
                if (type == boolean.class) {
                    checkBox.setVisibility(View.VISIBLE);
                    // A null receiver reads a static field; an instance field would throw here and
                    // end the loop.
                    checkBox.setChecked(field.getBoolean(null));
                    checkBox.setOnClickListener(new ServiceSettingsCheckBoxListener(this, name, checkBox, field));
                } else if (type.isEnum()) {
                    value.setText(enumLabel(type, field.get(null)));
                    value.setVisibility(View.VISIBLE);
                    settingsRow.setOnClickListener(new ServiceSettingsEnumPreferenceClickListener(this, field, type, name, value));
                }
                itemsContainer.addView(settingsRow);
            }

        } catch (Exception e) {
            Logger.LOG.logException(e);
        }
    }

    void showSignOutDialog() {
        // The service's display name from its config fills the title and message formats.
        String username = FlipboardManager.getInstance().getConfigService(accountId).getName();
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setNegativeButtonText(R.string.cancel_button);
        confirmDialog.setTitle(TextFormat.format(getString(R.string.confirm_sign_out_title_format), username));
        confirmDialog.setPositiveButtonText(R.string.sign_out);
        confirmDialog.setMessage(TextFormat.format(getString(R.string.confirm_sign_out_msg_format), username));
        confirmDialog.setListener(new ServiceSettingsDismissCallback(this));
        confirmDialog.show(getSupportFragmentManager(), "sign_out");
    }

    String enumLabel(Class enumClass, Object value) {
        String className = enumClass.getName();
        // Cuts at the last '.' or '$', so nested enums keep only their simple name: Abc$Mode with
        // value FAST gives Mode_FAST, which lookupLabel prefixes to abc_Mode_FAST.
        int lastDot = Math.max(className.lastIndexOf('.'), className.lastIndexOf('$'));
        return lookupLabel(TextFormat.format("%s_%s", className.substring(lastDot + 1), value));
    }

    String lookupLabel(String key) {
        try {
            // Prefixes the account id, reads the static STRINGS map of string resource ids, and
            // returns that resource's text. Any failure, including a key missing from the map (a
            // null unboxed to int), returns "label: " plus the prefixed key.
            key = accountId + "_" + key;
            Map<String, Integer> strings = (Map<String, Integer>) settingsClass.getDeclaredField("STRINGS").get(null);
            return getString(strings.get(key));
        } catch (Exception e) {
            Logger.LOG.error("Error looking up label for %s", key);
            return "label: " + key;
        }
    }

    void setBooleanSetting(Field field, boolean value) {
        try {
            // Writes the static field; a failure is only logged, and the field keeps its old
            // value.
            field.setBoolean(null, value);
        } catch (Exception e) {
            Logger.LOG.error("Failed to set setting %s to %s", field, value);
        }
    }

    void setSettingValue(Field field, Object value) {
        try {
            // Same as setBooleanSetting for a value of any type, such as an enum constant.
            field.set(null, value);
        } catch (Exception e) {
            Logger.LOG.error("Failed to set setting %s to %s", field, value);
        }
    }

    Object getSettingValue(Field field) {
        Object value;
        try {
            // On failure the result is a String placeholder, not a value of the field's type, even
            // for enum fields.
            value = field.get(null);
        } catch (Exception e) {
            Logger.LOG.error("Failed to get setting value for %s", field);
            value = "value: " + field.getName();
        }
        return value;
    }

    @Override
    public String getActivityName() {
        return "service_settings";
    }
}
