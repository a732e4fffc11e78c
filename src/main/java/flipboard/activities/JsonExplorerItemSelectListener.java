/*
 * Opens a new JSON explorer screen for the display type tapped in a list, reusing the current
 * activity's section and item ids.
 */
package flipboard.activities;

import android.view.View;
import android.widget.AdapterView;

class JsonExplorerItemSelectListener implements AdapterView.OnItemClickListener {

    final JsonExplorerActivity.DisplayTypeAdapter adapter;

    final JsonExplorerActivity activity;

    JsonExplorerItemSelectListener(JsonExplorerActivity jsonExplorerActivity, JsonExplorerActivity.DisplayTypeAdapter displayTypeAdapter) {
        this.activity = jsonExplorerActivity;
        this.adapter = displayTypeAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The type is read from the adapter by the clicked position, so the adapter's order must
        // match the list rows.
        JsonExplorerActivity.DisplayType item = this.adapter.getItem(position);
        this.activity.startActivity(this.activity.createIntent(item, this.activity.sectionId, this.activity.itemId));
    }

}
