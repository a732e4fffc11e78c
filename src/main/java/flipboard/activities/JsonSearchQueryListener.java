/*
 * Search box listener that highlights matches of the query in the displayed JSON as the query
 * changes.
 */
package flipboard.activities;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.widget.TextView;

class JsonSearchQueryListener implements SearchView.OnQueryTextListener {
	final JsonExplorerActivity activity;

	JsonSearchQueryListener(JsonExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		// Queries shorter than three characters are ignored, so typing "ab" changes nothing while
		// "abc" triggers highlighting.
		if (!TextUtils.isEmpty(query) && query.length() >= 3) {
			TextView textView = this.activity.jsonText;
			textView.setText(JsonExplorerActivity.highlight(query, textView.getText().toString()));
		}
		// Both callbacks return false, so the search view keeps its default handling.
		return false;
	}
}
