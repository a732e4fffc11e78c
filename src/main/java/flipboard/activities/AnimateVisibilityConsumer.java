package flipboard.activities;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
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

	public void accept(Boolean bool) {
		if (bool) {
			ViewPropertyAnimatorCompat alpha = ViewCompat.animate(activity.sendButton);
			alpha.scaleX(0.0f);
			alpha.scaleY(0.0f);
			alpha.setDuration(100L);
			alpha.setInterpolator(interpolator);
			alpha.setListener(new FadeOutAnimatorListener(this));
			alpha.start();
			return;
		}
		ViewCompat.animate(activity.sendButton).cancel();
		activity.sendButton.setScaleX(0.0f);
		activity.sendButton.setScaleY(0.0f);
		activity.sendButton.setVisibility(View.VISIBLE);
		ViewPropertyAnimatorCompat alpha2 = ViewCompat.animate(activity.sendButton);
		alpha2.scaleX(1.0f);
		alpha2.scaleY(1.0f);
		alpha2.setDuration(100L);
		alpha2.setInterpolator(interpolator);
		alpha2.setListener((ViewPropertyAnimatorListener) null);
		alpha2.start();
	}
}
