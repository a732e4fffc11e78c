/*
 * Forwards a click on its view to the compose activity's onSendClick handler; it is the only
 * listener here that calls it.
 */
package flipboard.activities;

import android.view.View;

class FlipComposeSendClickListener implements View.OnClickListener {

    final FlipComposeActivity activity;

    FlipComposeSendClickListener(FlipComposeActivity flipComposeActivity) {
        this.activity = flipComposeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onSendClick();
    }

}
