/*
 * Forwards a click on its view to the compose activity's onShareClick handler, as the post
 * listener also does.
 */
package flipboard.activities;

import android.view.View;

class FlipComposeShareClickListener implements View.OnClickListener {

    final FlipComposeActivity activity;

    FlipComposeShareClickListener(FlipComposeActivity flipComposeActivity) {
        this.activity = flipComposeActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onShareClick();
    }

}
