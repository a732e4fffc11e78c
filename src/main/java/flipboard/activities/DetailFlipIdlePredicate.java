/*
 * Stream filter that passes only flip events whose state is idle, from any source view. The held
 * activity is not consulted.
 */
package flipboard.activities;

import flipboard.app.flipping.FlipView;
import io.reactivex.functions.Predicate;

class DetailFlipIdlePredicate implements Predicate<FlipView.FlipEvent> {
	final DetailActivity activity;

	DetailFlipIdlePredicate(DetailActivity detailActivity) {
		this.activity = detailActivity;
	}

	@Override
	public boolean test(FlipView.FlipEvent event) {
		return event.state == FlipView.FlipState.FLIPS_IDLE;
	}
}
