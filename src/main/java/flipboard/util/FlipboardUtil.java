package flipboard.util;

import android.content.Context;
import android.content.Intent;

import flipboard.activities.SettingsActivity;
import flipboard.gui.section.SectionLauncher;
import flipboard.model.ConfigSection;
import flipboard.service.Section;

/** Opens the app's sections and settings. */
public final class FlipboardUtil {

    /**
     * Only static methods; no instances are made.
     */
    private FlipboardUtil() {
    }

    /** Opens the section the config names on the section screen. */
    public static void openSection(Context context, ConfigSection section) {
        // navFrom is always "content_guide" here.
        SectionLauncher.from(new Section(section.remoteid, section.getTitle())).open(context, "content_guide");
    }

    /** The settings screen at the section of the key, with the named setting's dialog open. */
    public static Intent getSettingsIntent(Context context, int sectionKey, String dialog) {
        // The section key and dialog name go in the pref_section_key and pref_dialog extras.
        return new Intent(context, SettingsActivity.class)
                .putExtra("pref_section_key", sectionKey)
                .putExtra("pref_dialog", dialog);
    }
}
