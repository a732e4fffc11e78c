/*
 * Forwards a click on the cancel control to the compose activity's onCancelClick handler, keeping
 * the click logic inside the activity.
 */
package flipboard.activities;

import android.view.View;

class FlipComposeCancelClickListener implements View.OnClickListener {

    final FlipComposeActivity activity;

    FlipComposeCancelClickListener(FlipComposeActivity flipComposeActivity) {
        this.activity = flipComposeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onCancelClick();
    }

}
