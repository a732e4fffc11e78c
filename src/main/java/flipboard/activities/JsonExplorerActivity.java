package flipboard.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.model.SectionMeta;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/**
 * A look at the JSON of a section of the server, of its meta or of one of its items: the text can be searched
 * and shared. Without a section it lists the sections the user follows.
 */
public class JsonExplorerActivity extends ActivityLogger {

    /** The part of the section the screen shows. */
    public enum DisplayType {
        SECTION, META, ITEM
    }

    /** The display types, as rows to pick from. */
    static class DisplayTypeAdapter extends ArrayAdapter<DisplayType> {
        DisplayTypeAdapter(Context context) {
            // One row per DisplayType, in declared order: SECTION, META, ITEM.
            super(context, android.R.layout.simple_list_item_1, DisplayType.values());
        }
    }

    String sectionId;
    String itemId;
    DisplayType displayType;
    Section section;
    FeedItem item;
    TextView textView;
    TextView jsonText;
    View progressView;
    private TextView itemView;
    private JsonExplorerSectionUpdateListener updateListener;

    /** The explorer showing the given part of the section; the item id names the item that ITEM shows. */
    public Intent createIntent(DisplayType displayType, String sectionId, String itemId) {
        return new Intent(this, JsonExplorerActivity.class)
                .putExtra("sectionId", sectionId)
                .putExtra("itemId", itemId)
                .putExtra("displayType", displayType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.json_explorer);
        sectionId = getIntent().getStringExtra("sectionId");
        itemId = getIntent().getStringExtra("itemId");
        displayType = (DisplayType) getIntent().getSerializableExtra("displayType");
        // An intent without a display type shows the whole section.
        if (displayType == null) {
            displayType = DisplayType.SECTION;
        }
        Toolbar toolbar = findViewById(R.id.json_toolbar);
        toolbar.inflateMenu(R.menu.json_explorer);
        toolbar.setOnMenuItemClickListener(new JsonExplorerMenuListener(this));
        ((SearchView) findViewById(R.id.json_search)).setOnQueryTextListener(new JsonSearchQueryListener(this));
        // textView and jsonText are the same view.
        textView = jsonText = findViewById(R.id.json_text);
        progressView = findViewById(R.id.json_progress);
        itemView = findViewById(R.id.json_item);
        itemView.setOnClickListener(new JsonExplorerItemClickListener(this));
        DisplayTypeAdapter displayTypes = new DisplayTypeAdapter(this);
        ListView displayTypeList = findViewById(R.id.json_display_types);
        displayTypeList.setAdapter(displayTypes);
        displayTypeList.setOnItemClickListener(new JsonExplorerItemSelectListener(this, displayTypes));
        // Without a section id there is nothing to load: the followed sections are listed, and
        // picking one opens a new explorer.
        if (sectionId == null) {
            ListView sections = findViewById(R.id.json_sections);
            sections.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                    FlipboardManager.getInstance().getFollowingList()));
            sections.setOnItemClickListener(new JsonExplorerSectionClickListener(this));
            sections.setVisibility(View.VISIBLE);
            displayTypeList.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            return;
        }
        section = new Section(sectionId, null);
        updateListener = new JsonExplorerSectionUpdateListener(this);
        // The observer is added before update() so no result of the update is missed; onDestroy
        // removes it.
        section.addObserver(updateListener);
        section.update();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // section stays null when the screen only lists sections, so there is no observer to
        // remove.
        if (section != null) {
            section.removeObserver(updateListener);
        }
    }

    /** Shows the part of the section that the display type names; its JSON is built off the main thread. */
    void showSection(List<FeedItem> items, SectionMeta meta) {
        item = null;
        // There is no break: if ids repeat, the last match wins. A null itemId matches nothing.
        for (FeedItem candidate : items) {
            if (itemId != null && itemId.equals(candidate.id)) {
                item = candidate;
            }
        }
        // The link to the item shows only when the item is in the section and isn't already the
        // one shown.
        if (item != null && displayType != DisplayType.ITEM) {
            itemView.setText(getString(R.string.json_explorer_open_item, item.title));
            itemView.setVisibility(View.VISIBLE);
        }
        // For ITEM with no matching item, data is null.
        Object data = displayType == DisplayType.META ? meta : displayType == DisplayType.ITEM ? item : section;
        progressView.setVisibility(View.VISIBLE);
        // The progress view stays up while the manager's task builds the JSON.
        FlipboardManager.getInstance().postTask(new JsonExplorerLoadRunnable(this, data));
    }

    /** The text with every occurrence of the query, in any case, marked. */
    static CharSequence highlight(String query, String text) {
        SpannableString highlighted = new SpannableString(text);
        // Matches don't overlap: query "aa" in "aaaa" marks 0 to 2 and 2 to 4.
        for (int at = 0; at + query.length() <= text.length(); at++) {
            if (text.regionMatches(true, at, query, 0, query.length())) {
                highlighted.setSpan(new BackgroundColorSpan(Color.YELLOW), at, at + query.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Skips past the match, one less for the loop's own increment.
                at += query.length() - 1;
            }
        }
        return highlighted;
    }
}
