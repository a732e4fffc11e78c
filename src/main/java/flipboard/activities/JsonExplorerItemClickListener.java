/*
 * Click handler that opens a new JSON explorer screen in item mode for the activity's current
 * section and item ids.
 */
package flipboard.activities;

import android.view.View;

class JsonExplorerItemClickListener implements View.OnClickListener {
	final JsonExplorerActivity activity;

	JsonExplorerItemClickListener(JsonExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(activity.createIntent(JsonExplorerActivity.DisplayType.ITEM, activity.sectionId, activity.itemId));
	}
}
