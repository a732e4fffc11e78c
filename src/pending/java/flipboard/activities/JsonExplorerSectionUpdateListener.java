package flipboard.activities;

import common.toolbox.Observer;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

class JsonExplorerSectionUpdateListener implements Observer<Section, Section.Message, Object> {

    final JsonExplorerActivity activity;

    JsonExplorerSectionUpdateListener(JsonExplorerActivity jsonExplorerActivity) {
        this.activity = jsonExplorerActivity;
    }

    @Override
    public void onEvent(Section section, Section.Message updateType, Object updateBody) {
        // Only the end of an update triggers a redraw; start and per-item messages are skipped.
        if (updateType == Section.Message.END_UPDATE) {
            // The event may arrive off the main thread, so the view refresh is posted there.
            FlipboardManager.getInstance().runOnMainThread(new JsonExplorerRefreshRunnable(this));
        }
    }

}
