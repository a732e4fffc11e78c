/*
 * Drills into a tapped section by opening another JSON explorer activity in section display mode
 * for that section's id.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import flipboard.service.Section;

class JsonExplorerSectionClickListener implements AdapterView.OnItemClickListener {

    final JsonExplorerActivity activity;

    JsonExplorerSectionClickListener(JsonExplorerActivity jsonExplorerActivity) {
        this.activity = jsonExplorerActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list's items must be Section objects; any other type fails the cast below.
        Object itemAtPosition = adapterView.getItemAtPosition(position);
        Intent intent = new Intent(this.activity, JsonExplorerActivity.class);
        intent.putExtra("sectionId", ((Section) itemAtPosition).getSectionId());
        // Only the sectionId and displayType extras are set, so the new screen gets no item id.
        intent.putExtra("displayType", JsonExplorerActivity.DisplayType.SECTION);
        this.activity.startActivity(intent);
    }

}
