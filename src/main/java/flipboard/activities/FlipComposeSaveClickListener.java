/*
 * Forwards a click on its view to the compose activity's onCancelClick handler, the same handler
 * the cancel listener calls.
 */
package flipboard.activities;

import android.view.View;

class FlipComposeSaveClickListener implements View.OnClickListener {

    final FlipComposeActivity activity;

    FlipComposeSaveClickListener(FlipComposeActivity flipComposeActivity) {
        this.activity = flipComposeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onCancelClick();
    }

}
