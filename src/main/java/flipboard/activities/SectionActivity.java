package flipboard.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import flipboard.app.R;
import flipboard.gui.FollowButton;
import flipboard.gui.Toaster;
import flipboard.io.SyncManager;
import flipboard.gui.board.MagazineActions;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.IntentUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;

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
        ((ListView) findViewById(R.id.section_items)).setOnItemClickListener((list, row, position, id) -> startActivity(IntentUtil.createItemIntent(
                this, shown.get(position).id, getIntent().getStringExtra("section_id"), false, "section")));
        titleView.setText(getIntent().getStringExtra("section_title"));
        FlipboardManager.getInstance().updateSections(Collections.singletonList(getIntent().getStringExtra("section_id")),
                (manager, section, unused) -> manager.runOnMainThread(() -> {
                    this.section = section;
                    invalidateOptionsMenu();
                    section.addObserver((updated, state, cause) -> manager.runOnMainThread(() -> titleView.setText(updated.getTitle())));
                    titleView.setText(section.getTitle());
                    showFollowButton(section);
                    items.clear();
                    shown.clear();
                    shown.addAll(section.getItems());
                    for (FeedItem item : section.getItems()) {
                        items.add(item.title);
                    }
                }));
    }

    /** The section's follow button: it shows the user's follow once the user's follows are fetched. */
    private void showFollowButton(Section section) {
        FollowButton button = findViewById(R.id.follow_button);
        button.setFrom(getIntent().getStringExtra("extra_nav_from"));
        button.setSectionFollowedListener(following -> {
            if (following) {
                Toaster.showSuccess(this, getString(R.string.follow_success, section.getTitle()));
            }
        });
        SyncManager.INSTANCE.refresh().observeOn(AndroidSchedulers.mainThread())
                .subscribe(follows -> button.setSection(section), error -> button.setSection(section));
    }

    /** The section shown, once the server has sent it. */
    private Section section;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MagazineActions.onCreateOptionsMenu(this, menu, section);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return MagazineActions.onOptionsItemSelected(this, section, item.getItemId(), "section") || super.onOptionsItemSelected(item);
    }
}
