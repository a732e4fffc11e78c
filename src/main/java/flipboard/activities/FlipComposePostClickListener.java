/*
 * Forwards a click on its view to the compose activity's onShareClick handler, the same handler
 * the share listener calls.
 */
package flipboard.activities;

import android.view.View;

class FlipComposePostClickListener implements View.OnClickListener {

    final FlipComposeActivity activity;

    FlipComposePostClickListener(FlipComposeActivity flipComposeActivity) {
        this.activity = flipComposeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onShareClick();
    }

}
