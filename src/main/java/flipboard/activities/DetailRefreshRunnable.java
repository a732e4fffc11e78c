/*
 * Task that refreshes the detail activity's current item within its section, passing the activity
 * and its content view, with the final flag set to false.
 */
package flipboard.activities;

import flipboard.util.ItemRefreshHelper;

class DetailRefreshRunnable implements Runnable {
	final DetailActivity activity;

	DetailRefreshRunnable(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DetailActivity detailActivity = this.activity;
		ItemRefreshHelper.refresh(detailActivity.item, detailActivity.section, detailActivity, detailActivity.contentView, false);
	}
}
