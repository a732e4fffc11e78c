/*
 * Lays out one vertical column: a heading row built from the section title, then, for each post, a
 * full-width picture when the post is an image, followed by its title row. A tap on any post's row
 * other than the one being read starts that post's item screen within the section, with navFrom
 * passed along.
 */
package flipboard.gui.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.ImageLoader;
import flipboard.util.IntentUtil;

/** A magazine-style page of more from a section: its title, a cover picture, posts that open on a tap. */
public class FlipmagPage extends LinearLayout {

    /**
     * Private, so pages are made only through create.
     */
    private FlipmagPage(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** The item being read is listed, but opens nothing. */
    public static FlipmagPage create(Context context, String title, List<FeedItem> items, Section section, FeedItem item, String navFrom) {
        FlipmagPage page = new FlipmagPage(context);
        // The heading row gets no click listener.
        page.addView(row(context, context.getString(R.string.read_more_from, title)));
        for (FeedItem post : items) {
            if (post.isImage()) {
                ImageView cover = new ImageView(context);
                ImageLoader.with(context).load(post.sourceURL).into(cover);
                // Height 0 with weight 1 makes the pictures share the height the text rows leave,
                // so two pictures get half each.
                page.addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            TextView row = row(context, post.title);
            // Compared by reference, so a different object with the same id still gets a listener.
            if (post != item) {
                row.setOnClickListener(v -> context.startActivity(IntentUtil.createItemIntent(context, post.id, section.getSectionId(), false, navFrom)));
            }
            page.addView(row);
        }
        return page;
    }

    private static TextView row(Context context, String text) {
        TextView row = new TextView(context);
        row.setText(text);
        return row;
    }
}
