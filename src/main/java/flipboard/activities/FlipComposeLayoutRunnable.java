/*
 * Post-layout task that swaps the compact panel for the expanded one when the root layout is tall
 * enough.
 */
package flipboard.activities;

import android.view.View;

class FlipComposeLayoutRunnable implements Runnable {
    final FlipComposeActivity activity;

    FlipComposeLayoutRunnable(FlipComposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Height is converted from pixels to dp. For example, 1800 px at density 3.0 gives 600 dp,
        // which meets the threshold, while 1500 px gives 500 and leaves the panels as they are.
        if (this.activity.rootLayout.getHeight() / this.activity.getResources().getDisplayMetrics().density >= 600.0f) {
            this.activity.expandedPanel.setVisibility(View.VISIBLE);
            this.activity.compactPanel.setVisibility(View.GONE);
        }
    }
}
