/*
 * Serializes the given object to JSON, then posts the text to the main thread, where
 * JsonExplorerSetTextRunnable shows it.
 */
package flipboard.activities;

import common.toolbox.JsonUtil;
import flipboard.service.FlipboardManager;

class JsonExplorerLoadRunnable implements Runnable {

    final JsonExplorerActivity activity;

    final Object data;

    JsonExplorerLoadRunnable(JsonExplorerActivity jsonExplorerActivity, Object data) {
        this.activity = jsonExplorerActivity;
        this.data = data;
    }

    @Override
    public void run() {
        // Serialization runs on whatever thread runs this; only the view update moves to the main
        // thread.
        FlipboardManager.getInstance().runOnMainThread(new JsonExplorerSetTextRunnable(this, JsonUtil.toJson(this.data)));
    }

}
