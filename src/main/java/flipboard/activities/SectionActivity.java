package flipboard.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.util.ActivityUtil;

/**
 * One section: its title and the titles of its items, as the server has them.
 */
public class SectionActivity extends ActivityLogger {

    public static Intent createIntent(Context context, String sectionId, String title, String navFrom) {
        return new Intent(context, SectionActivity.class)
                .putExtra("section_id", sectionId)
                .putExtra("section_title", title)
                .putExtra("extra_nav_from", navFrom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_screen);
        TextView titleView = findViewById(R.id.section_title);
        ArrayAdapter<String> items = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.section_items)).setAdapter(items);
        List<FeedItem> shown = new ArrayList<>();
        ((ListView) findViewById(R.id.section_items)).setOnItemClickListener((list, row, position, id) -> ActivityUtil.openItem(
                this, shown.get(position), "section", getIntent().getStringExtra("section_id")));
        titleView.setText(getIntent().getStringExtra("section_title"));
        FlipboardManager.getInstance().updateSections(Collections.singletonList(getIntent().getStringExtra("section_id")),
                (manager, section, unused) -> manager.runOnMainThread(() -> {
                    titleView.setText(section.getTitle());
                    items.clear();
                    shown.clear();
                    shown.addAll(section.getItems());
                    for (FeedItem item : section.getItems()) {
                        items.add(item.title);
                    }
                }));
    }
}
