package flipboard.service;

import java.util.ArrayList;
import java.util.Collections;

/** Keeps the sections on the device in step with the server. */
public final class SectionService {

    /** Fetches the section's items again from the server; unless keepItems, the old ones go at once. */
    public static void invalidate(Section section, boolean keepItems) {
        if (!keepItems) {
            section.setItems(new ArrayList<>());
        }
        FlipboardManager.getInstance().updateSections(Collections.singletonList(section.getSectionId()),
                (manager, fresh, unused) -> section.setItems(fresh.getItems()));
    }

    /** Fetches the whole section again, title and meta too, telling its observers; unless keepItems, the old items go at once. */
    public static void refresh(Section section, boolean keepItems) {
        if (!keepItems) {
            section.setItems(new ArrayList<>());
        }
        section.update();
    }
}
