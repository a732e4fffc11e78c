/*
 * Wraps one section. When opened, it starts the section screen with the section's id and title
 * plus the caller's navFrom tag. Instances are made only through from.
 */
package flipboard.gui.section;

import android.content.Context;

import flipboard.activities.SectionActivity;
import flipboard.service.Section;

/**
 * Opens a section on the section screen.
 */
public class SectionLauncher {

    private final Section section;

    private SectionLauncher(Section section) {
        this.section = section;
    }

    public static SectionLauncher from(Section section) {
        return new SectionLauncher(section);
    }

    public void open(Context context, String navFrom) {
        context.startActivity(SectionActivity.createIntent(context, section.getSectionId(), section.getTitle(), navFrom));
    }
}
