/*
 * End listener for the send button's shrink animation. Once the shrink ends, it makes the button
 * invisible and resets its scale to 1, so the hidden button keeps its normal size.
 */
package flipboard.activities;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

class FadeOutAnimatorListener extends ViewPropertyAnimatorListenerAdapter {
	final AnimateVisibilityConsumer host;

	FadeOutAnimatorListener(AnimateVisibilityConsumer host) {
		this.host = host;
	}

	@Override
	public void onAnimationEnd(View view) {
		host.activity.sendButton.setVisibility(View.INVISIBLE);
		host.activity.sendButton.setScaleX(1.0f);
		host.activity.sendButton.setScaleY(1.0f);
	}
}
