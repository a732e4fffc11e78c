/*
 * Watches a section's update events and, when an update ends, schedules
 * JsonExplorerRefreshRunnable on the main thread to redraw the explorer.
 */
package flipboard.activities;

import core.util.Observer;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

class JsonExplorerSectionUpdateListener implements Observer<Section, Section.UpdateState, Object> {

    final JsonExplorerActivity activity;

    JsonExplorerSectionUpdateListener(JsonExplorerActivity jsonExplorerActivity) {
        this.activity = jsonExplorerActivity;
    }

    @Override
    public void onEvent(Section section, Section.UpdateState updateType, Object updateBody) {
        // Other states are ignored, so the view refreshes once per finished update rather than on
        // each step.
        if (updateType == Section.UpdateState.END_UPDATE) {
            FlipboardManager.getInstance().runOnMainThread(new JsonExplorerRefreshRunnable(this));
        }
    }

}
