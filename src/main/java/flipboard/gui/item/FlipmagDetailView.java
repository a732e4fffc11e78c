package flipboard.gui.item;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.app.flipping.FlipView;
import flipboard.gui.FLFlippableVideoView;
import flipboard.model.FeedItem;
import flipboard.util.ImageLoader;

/** An item's pages: its own (its title; the zoomable picture of an image item, the video of a video item), then ads in their slots. */
public class FlipmagDetailView extends FlipView {

    public FlipmagDetailView(Context context, FeedItem item) {
        super(context, null);
        View page = inflate(context, R.layout.detail_item, null);
        ((TextView) page.findViewById(R.id.detail_title)).setText(item.title);
        // Only image items give a URL; every other type passes null.
        ImageLoader.with(context).load(item.isImage() ? item.sourceURL : null).into(page.findViewById(R.id.detail_image));
        if (item.isVideo()) {
            FLFlippableVideoView video = new FLFlippableVideoView(context, null);
            View buffering = new ProgressBar(context);
            // Hidden until the video reports buffering. Any other state hides it again.
            buffering.setVisibility(GONE);
            video.events.subscribe(event -> buffering.setVisibility(event.state == FLFlippableVideoView.State.Buffering ? VISIBLE : GONE));
            // The layout needs at least one child, since the spinner goes in at index 1 and the
            // video at 2. A height of 0 with weight 1 lets the video fill the leftover height.
            video.setVideoURI(Uri.parse(item.sourceURL));
            ((ViewGroup) page).addView(buffering, 1);
            ((ViewGroup) page).addView(video, 2, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        // The item's own page goes in first; insertAd places ads among the pages afterwards.
        addPage(page, null);
    }

    /** Puts the ad's view among the pages, at the position. */
    public void insertAd(int position, View adView) {
        // Clamped to the end, so with 3 pages a position of 5 inserts at 3. The position must not
        // be negative.
        addPage(Math.min(position, getPageCount()), adView, null);
    }
}
