package flipboard.gui;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import core.util.AndroidUtil;
import flipboard.model.FeedItem;
import flipboard.model.FeedSectionLink;
import flipboard.service.Section;

/** An item's section links in a row that scrolls sideways; a tap logs the link and opens its section. */
public class CarouselView extends HorizontalScrollView {

    private final LinearLayout links;

    public CarouselView(Context context) {
        super(context);
        links = new LinearLayout(context);
        addView(links);
    }

    /** Shows the links of the item of the section. */
    public void setItem(Section section, FeedItem item) {
        // Links from an earlier item are removed, so a reused view shows only this item's links.
        links.removeAllViews();
        // 12dp, in pixels for this screen's density.
        int padding = AndroidUtil.dpToPx(getContext(), 12);
        // sectionLinks must not be null. ContentGuideListAdapter checks this before calling
        // setItem.
        for (FeedSectionLink link : item.sectionLinks) {
            FLTextView title = new FLTextView(getContext());
            title.setPadding(padding, padding, padding, padding);
            title.setText(link.title);
            title.setOnClickListener(new CarouselClickListener(this, section, item, link, title));
            links.addView(title);
        }
    }
}
