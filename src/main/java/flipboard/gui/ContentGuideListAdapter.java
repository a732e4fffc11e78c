/*
 * Builds all row views of the content guide once, in the constructor, and returns those same views
 * to the list; nothing is recycled. The order is fixed: the international guides cell, the
 * featured pager, plain sections, two- and three-column brick rows, topic blocks, then the
 * magazine grid. The pager and grid appear only when their lists are non-empty, and a topic gets a
 * carousel for each item that has section links. Each tap goes to a listener built with this
 * adapter and the thing it opens.
 */
package flipboard.gui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import core.util.AndroidUtil;
import flipboard.activities.ActivityLogger;
import flipboard.app.R;
import flipboard.model.ConfigSection;
import flipboard.model.ContentGuide;
import flipboard.model.DualBrick;
import flipboard.model.FeedItem;
import flipboard.model.TripleBrick;
import flipboard.service.Section;

/**
 * The content guide's rows: the international guides setting, the featured bricks, sections, rows of
 * two and three bricks, topics with their items' links, the magazines. A tap opens what was tapped.
 */
public class ContentGuideListAdapter extends BaseAdapter {

    final ActivityLogger activity;
    private final List<View> rows = new ArrayList<>();

    public ContentGuideListAdapter(ActivityLogger activity, ContentGuide guide) {
        this.activity = activity;
        rows.add(cell(activity.getString(R.string.international_content_guides), new ContentGuideClickListener(this)));
        // Empty featured and magazine lists add no row, so the positions of later rows depend on
        // the guide's content.
        if (!guide.featured.isEmpty()) {
            ViewPager drawer = new ViewPager(activity);
            // A fixed height of 240 dp, converted to pixels for the screen.
            drawer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AndroidUtil.dpToPx(activity, 240)));
            drawer.setAdapter(new ContentDrawerPagerAdapter(activity, guide.featured));
            rows.add(drawer);
        }
        for (ConfigSection section : guide.sections) {
            rows.add(cell(section.getTitle(), new ConfigSectionClickListener(this, section)));
        }
        for (DualBrick brick : guide.dualBricks) {
            // The first cell opens the brick's own section, the second the child brick's section
            // through its own listener.
            rows.add(row(cell(brick.section.getTitle(), new ConfigSectionClickListener(this, brick.section)),
                    cell(brick.childBrick.section.getTitle(), new DualBrickClickListener(this, brick))));
        }
        for (TripleBrick brick : guide.tripleBricks) {
            rows.add(row(cell(brick.section.getTitle(), new ConfigSectionClickListener(this, brick.section)),
                    cell(brick.secondColumn.section.getTitle(), new SecondColumnClickListener(this, brick)),
                    cell(brick.thirdColumn.section.getTitle(), new ThirdColumnClickListener(this, brick))));
        }
        for (Section section : guide.topics) {
            LinearLayout topic = new LinearLayout(activity);
            topic.setOrientation(LinearLayout.VERTICAL);
            topic.addView(cell(section.getTitle(), new SectionGuideClickListener(this, section)));
            // Items without section links add nothing, so a topic may be only its title cell.
            for (FeedItem item : section.getItems()) {
                if (item.sectionLinks != null) {
                    CarouselView carousel = new CarouselView(activity);
                    carousel.setItem(section, item);
                    topic.addView(carousel);
                }
            }
            rows.add(topic);
        }
        if (!guide.magazines.isEmpty()) {
            StaticMagazineGrid grid = new StaticMagazineGrid(activity);
            grid.setMagazines(guide.magazines);
            rows.add(grid);
        }
    }

    private FLTextView cell(String text, View.OnClickListener onClick) {
        FLTextView cell = new FLTextView(activity);
        // The same padding on all four sides of every cell.
        int padding = AndroidUtil.dpToPx(activity, 16);
        cell.setPadding(padding, padding, padding, padding);
        cell.setText(text);
        cell.setOnClickListener(onClick);
        return cell;
    }

    /** The cells side by side, sharing the width. */
    private LinearLayout row(View... cells) {
        LinearLayout row = new LinearLayout(activity);
        for (View cell : cells) {
            // Width 0 with weight 1 each, so the cells split the row equally: two cells get half
            // each, three a third each.
            row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public View getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Each row is its own view, never handed to another. */
    @Override
    public int getItemViewType(int position) {
        // Tells the list not to recycle these views for other positions, so each position keeps
        // its own prebuilt view.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; the prebuilt row is returned as it is.
        return rows.get(position);
    }
}
