package flipboard.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** Keeps the sections on the device in step with the server. */
public final class SectionService {

    /** Fetches the section's items again from the server; unless keepItems, the old ones go at once. */
    public static void invalidate(Section section, boolean keepItems) {
        // Clearing first means observers show an empty section until the fetch ends. With
        // keepItems the old items stay up meanwhile.
        if (!keepItems) {
            section.setItems(new ArrayList<>());
        }
        // The fresh items replace the section's items whole rather than being added to them.
        FlipboardManager.getInstance().updateSections(Collections.singletonList(section.getSectionId()),
                (manager, fresh, unused) -> section.setItems(fresh.getItems()));
    }

    /**
     * Fetches the section from the page key on (from its start when null), at most limit items (all when
     * negative). Unless forced, a section already updating is left to finish that update; its observers
     * hear how the update goes.
     */
    public static void refresh(Section section, boolean force, int limit, String pageKey, Map<String, String> params) {
        if (force || !section.isUpdating()) {
            section.update(pageKey, limit, params);
        }
    }

    /** Fetches the section's items after the page key and adds them to it. */
    public static void fetchMore(Section section, String pageKey, Map<String, String> params) {
        // Forced, so it runs even while another update of the section is going; -1 takes every
        // item after the page key.
        refresh(section, true, -1, pageKey, params);
    }

    /** Fetches the whole section again, title and meta too, as above. */
    public static void refresh(Section section, boolean force) {
        refresh(section, force, -1, null, null);
    }
}
