package flipboard.activities;

import android.support.v4.view.B;
import android.support.v4.view.M;
import android.support.v4.view.N;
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
			M alpha = B.a(activity.sendButton);
			alpha.b(0.0f);
			alpha.c(0.0f);
			alpha.a(100L);
			alpha.a(interpolator);
			alpha.a(new FadeOutAnimatorListener(this));
			alpha.c();
			return;
		}
		B.a(activity.sendButton).a();
		activity.sendButton.setScaleX(0.0f);
		activity.sendButton.setScaleY(0.0f);
		activity.sendButton.setVisibility(View.VISIBLE);
		M alpha2 = B.a(activity.sendButton);
		alpha2.b(1.0f);
		alpha2.c(1.0f);
		alpha2.a(100L);
		alpha2.a(interpolator);
		alpha2.a((N) null);
		alpha2.c();
	}
}
