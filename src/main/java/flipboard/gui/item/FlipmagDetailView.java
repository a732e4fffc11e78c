package flipboard.gui.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.app.flipping.FlipView;
import flipboard.model.FeedItem;
import flipboard.util.ImageLoader;

/** An item's pages: its own (its title; the zoomable picture of an image item), then ads in their slots. */
public class FlipmagDetailView extends FlipView {

    public FlipmagDetailView(Context context, FeedItem item) {
        super(context, null);
        View page = inflate(context, R.layout.detail_item, null);
        ((TextView) page.findViewById(R.id.detail_title)).setText(item.title);
        ImageLoader.with(context).load(item.isImage() ? item.sourceURL : null).into(page.findViewById(R.id.detail_image));
        addPage(page, null);
    }

    /** Puts the ad's view among the pages, at the position. */
    public void insertAd(int position, View adView) {
        addPage(Math.min(position, getPageCount()), adView, null);
    }
}
