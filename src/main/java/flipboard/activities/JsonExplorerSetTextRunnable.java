/*
 * Main-thread step of loading JSON in the explorer: it puts the text produced by
 * JsonExplorerLoadRunnable into the activity's text view.
 */
package flipboard.activities;

import android.view.View;
import android.widget.TextView;

class JsonExplorerSetTextRunnable implements Runnable {

    final JsonExplorerLoadRunnable loadRunnable;

    final String json;

    JsonExplorerSetTextRunnable(JsonExplorerLoadRunnable jsonExplorerLoadRunnable, String json) {
        this.loadRunnable = jsonExplorerLoadRunnable;
        this.json = json;
    }

    @Override
    public void run() {
        TextView textView = this.loadRunnable.activity.textView;
        String text = this.json;
        // A null serialization result shows a fixed failure message instead of blank text.
        if (text == null) {
            text = "Could not load JSON";
        }
        textView.setText(text);
        // The spinner hides once the text is set.
        this.loadRunnable.activity.progressView.setVisibility(View.GONE);
    }

}
