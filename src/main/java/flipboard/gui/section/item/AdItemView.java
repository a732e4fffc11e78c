package flipboard.gui.section.item;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.AdActionView;
import flipboard.model.Ad;
import flipboard.model.FeedItem;
import flipboard.service.AdHelper;
import flipboard.service.Section;

/** An ad's page: its title and picture, marked when it is a video. */
public class AdItemView extends LinearLayout {

    public AdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAd(Section section, AdHelper.AdHolder holder) {
        ((TextView) findViewById(R.id.ad_title)).setText(holder.ad.item.title);
        if (holder.creative != null) {
            ((ImageView) findViewById(R.id.ad_image)).setImageBitmap(BitmapFactory.decodeByteArray(holder.creative, 0, holder.creative.length));
        }
        ((AdActionView) findViewById(R.id.ad_action)).setItem(holder.ad.item);
    }

    public void setVideoInfo(Ad ad) {
        findViewById(R.id.ad_video).setVisibility("video".equals(ad.item.type) ? VISIBLE : GONE);
    }

    /** Names the item the ad is shown with, for screen readers. */
    public void setItem(Section section, FeedItem item) {
        setContentDescription(getContext().getString(R.string.ad_with_item, item.title));
    }
}
