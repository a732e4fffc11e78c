/*
 * Toolbar menu handler that shares the JSON text currently shown, as plain text, through a send
 * intent.
 */
package flipboard.activities;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import core.R;

class JsonExplorerMenuListener implements Toolbar.OnMenuItemClickListener {
	final JsonExplorerActivity activity;

	JsonExplorerMenuListener(JsonExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		// Returning false for other items leaves them to other handlers, while true marks the
		// share item as handled.
		if (menuItem.getItemId() != R.id.debug_json_menu_share) {
			return false;
		}
		Intent intent = new Intent();
		intent.setAction("android.intent.action.SEND");
		intent.putExtra("android.intent.extra.TEXT", this.activity.jsonText.getText().toString());
		intent.setType("text/plain");
		this.activity.startActivity(intent);
		return true;
	}
}
