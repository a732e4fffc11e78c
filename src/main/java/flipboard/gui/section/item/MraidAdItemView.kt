package flipboard.gui.section.item

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import com.google.android.gms.ads.doubleclick.PublisherAdView
import flipboard.model.FeedItem
import flipboard.service.Section

/** A served banner's page: the ad network's view, centred. */
class MraidAdItemView(context: Context) : FrameLayout(context) {

    /** Whether the banner shows in the briefing rather than among an item's pages. */
    var fromBriefing = false
    var publisherAdView: PublisherAdView? = null

    fun setItem(section: Section?, item: FeedItem) {
        removeAllViews()
        // publisherAdView must be set and must not sit in another parent, or addView throws.
        // removeAllViews first keeps repeat calls from adding it twice.
        addView(publisherAdView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // This is what screen readers announce for the banner.
        contentDescription = item.title
    }
}
