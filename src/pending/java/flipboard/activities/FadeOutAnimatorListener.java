package flipboard.activities;

import android.support.v4.view.O;
import android.view.View;

class FadeOutAnimatorListener extends O {
	final AnimateVisibilityConsumer host;

	FadeOutAnimatorListener(AnimateVisibilityConsumer host) {
		this.host = host;
	}

	@Override
	public void b(View view) {
		host.activity.sendButton.setVisibility(View.INVISIBLE);
		host.activity.sendButton.setScaleX(1.0f);
		host.activity.sendButton.setScaleY(1.0f);
	}
}
