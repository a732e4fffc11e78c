/*
 * Shows or hides the comment screen's send button with a 100 ms scale animation. It is driven by a
 * stream of booleans that tell whether the comment input is empty.
 */
package flipboard.activities;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import io.reactivex.functions.Consumer;

class AnimateVisibilityConsumer implements Consumer<Boolean> {

	final CommentsActivity activity;
	final AccelerateInterpolator interpolator;

	AnimateVisibilityConsumer(CommentsActivity activity, AccelerateInterpolator interpolator) {
		this.activity = activity;
		this.interpolator = interpolator;
	}

	public void accept(Boolean inputEmpty) {
		// Empty input shrinks the button to zero scale. The end listener then hides it and
		// restores full scale.
		if (inputEmpty) {
			ViewPropertyAnimatorCompat shrink = ViewCompat.animate(activity.sendButton);
			shrink.scaleX(0.0f);
			shrink.scaleY(0.0f);
			shrink.setDuration(100L);
			shrink.setInterpolator(interpolator);
			shrink.setListener(new FadeOutAnimatorListener(this));
			shrink.start();
			return;
		}
		// Cancel any running shrink before resetting scale and visibility. Any end callback from
		// the stopped shrink then cannot leave the button hidden.
		ViewCompat.animate(activity.sendButton).cancel();
		activity.sendButton.setScaleX(0.0f);
		activity.sendButton.setScaleY(0.0f);
		activity.sendButton.setVisibility(View.VISIBLE);
		ViewPropertyAnimatorCompat grow = ViewCompat.animate(activity.sendButton);
		grow.scaleX(1.0f);
		grow.scaleY(1.0f);
		grow.setDuration(100L);
		grow.setInterpolator(interpolator);
		// Clearing the listener keeps the hiding end listener from running when the grow finishes.
		grow.setListener(null);
		grow.start();
	}
}
