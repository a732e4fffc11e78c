/*
 * Stream filter that passes flip events from the activity's own flip view when flips are idle or a
 * flip is about to complete. It drops events from other sources.
 */
package flipboard.activities;

import flipboard.app.flipping.FlipView;
import io.reactivex.functions.Predicate;

class DetailIdleFlipPredicate implements Predicate<FlipView.FlipEvent> {
	final DetailActivity activity;

	DetailIdleFlipPredicate(DetailActivity detailActivity) {
		this.activity = detailActivity;
	}

	@Override
	public boolean test(FlipView.FlipEvent event) {
		return event.source == this.activity.flipView && (event.state == FlipView.FlipState.FLIPS_IDLE || event.state == FlipView.FlipState.FLIP_WILL_COMPLETE);
	}
}
