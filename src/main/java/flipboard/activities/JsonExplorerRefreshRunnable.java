/*
 * Shows a section's items and metadata in the JSON explorer after the section finishes updating.
 * It runs on the main thread, scheduled by JsonExplorerSectionUpdateListener.
 */
package flipboard.activities;

import android.view.View;

class JsonExplorerRefreshRunnable implements Runnable {

    final JsonExplorerSectionUpdateListener listener;

    JsonExplorerRefreshRunnable(JsonExplorerSectionUpdateListener jsonExplorerSectionUpdateListener) {
        this.listener = jsonExplorerSectionUpdateListener;
    }

    @Override
    public void run() {
        // The spinner is hidden before the section's items and meta are shown.
        this.listener.activity.progressView.setVisibility(View.GONE);
        JsonExplorerActivity jsonExplorerActivity = this.listener.activity;
        // Items and meta are read from the activity's section when this runs, not taken from the
        // update event.
        jsonExplorerActivity.showSection(jsonExplorerActivity.section.getItems(), this.listener.activity.section.getMeta());
    }

}
