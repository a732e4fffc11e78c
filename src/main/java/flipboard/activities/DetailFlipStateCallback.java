/*
 * Passes each flip event on unchanged while updating the detail activity's ad bookkeeping as a
 * side effect. When the flipped container holds a paged detail view, it creates the ad tracker on
 * first use. On idle it records whether the last page has been reached, reports the current page
 * and its ad to the tracker, and saves the tracker's state back on the activity.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.flipping.FlipView;
import flipboard.app.flipping.FlippingContainer;
import flipboard.gui.item.FlipmagDetailView;
import flipboard.model.Ad;
import flipboard.service.AdTracker;
import flipboard.service.ItemHelper;
import io.reactivex.functions.Function;

class DetailFlipStateCallback implements Function {
    final DetailActivity activity;
    final int position;

    DetailFlipStateCallback(DetailActivity detailActivity, int position) {
        this.activity = detailActivity;
        this.position = position;
    }

    public FlipView.FlipEvent onFlipState(FlipView.FlipEvent event) {
        FlippingContainer container = event.container;
        if (container != null) {
            View child = container.getChild();
            if (child instanceof FlipmagDetailView) {
                FlipmagDetailView flipmagDetailView = (FlipmagDetailView) child;
                // The tracker is set up lazily with this callback's position, so it exists before
                // any idle page is reported.
                if (this.activity.adTracker == null) {
                    this.activity.setupAdTracker(this.position, false);
                }
                if (event.state == FlipView.FlipState.FLIPS_IDLE) {
                    int currentPage = flipmagDetailView.getCurrentPage();
                    DetailActivity detailActivity = this.activity;
                    // Once set, the flag stays true. Otherwise it becomes true only on the final
                    // page: with a page count of 5, only index 4 sets it.
                    boolean reachedLast = true;
                    if (!detailActivity.reachedLastPage) {
                        if (currentPage != flipmagDetailView.getPageCount() - 1) {
                            reachedLast = false;
                        }
                    }
                    detailActivity.reachedLastPage = reachedLast;
                    if (this.activity.adTracker != null) {
                        Ad ad = this.activity.pageAds.get(currentPage);
                        AdTracker tracker = this.activity.adTracker;
                        tracker.onPageShown(currentPage, ad, 0, ItemHelper.getItemId(this.activity.item), null);
                        this.activity.adState = this.activity.adTracker.getState();
                    }
                }
            }
        }
        return event;
    }

    @Override
    public Object apply(Object input) throws Exception {
        FlipView.FlipEvent event = (FlipView.FlipEvent) input;
        onFlipState(event);
        return event;
    }
}
