/*
 * Runs the share flow for the detail activity's item, passing the activity's content view,
 * section, item and navigation source to ShareHelper.
 */
package flipboard.activities;

import android.view.View;

import flipboard.util.ShareHelper;

class DetailShareRunnable implements Runnable {

    final DetailActivity activity;

    DetailShareRunnable(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void run() {
        // The activity is used through its ActivityLogger supertype for the context and
        // content-view arguments.
        ActivityLogger baseActivity = this.activity;
        View view = baseActivity.getContentView();
        DetailActivity detailActivity = this.activity;
        ShareHelper.share(baseActivity, view, detailActivity.section, detailActivity.item, detailActivity.navFrom, null);
    }

}
