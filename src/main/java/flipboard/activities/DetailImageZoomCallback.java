/*
 * Closes the detail activity when the user single-taps the zoomable image view.
 */
package flipboard.activities;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

class DetailImageZoomCallback implements ImageViewTouch.OnImageViewTouchSingleTapListener {

    final DetailActivity activity;

    DetailImageZoomCallback(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void onSingleTapConfirmed() {
        this.activity.finish();
    }

}
