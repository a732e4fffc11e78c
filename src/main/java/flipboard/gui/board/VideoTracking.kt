package flipboard.gui.board

import android.content.Context
import flipboard.model.Ad
import flipboard.model.AdMetricValues
import flipboard.model.FeedItem
import flipboard.service.AdHelper
import flipboard.service.AdTracker
import flipboard.toolbox.usage.UsageEvent
import flipboard.toolbox.usage.UsageEvent.CommonEventData

/** Reports how a video plays: usage events to the server and, for an ad, its metric urls. */
object VideoTracking {

    /** Another quarter of the video played; an ad's tracker adds its time played and whether it loaded in full. */
    @JvmStatic
    fun trackProgress(item: FeedItem, percent: Int, metricValues: AdMetricValues?, adTracker: AdTracker?, duration: Int, context: Context,
                      usage: UsageEvent, navFrom: String?, fullScreen: Boolean, adPlacement: Int) {
        usage.set(CommonEventData.type, "progress").set(CommonEventData.item_id, item.id).set(CommonEventData.nav_from, navFrom)
                .set(CommonEventData.percent, percent).set(CommonEventData.duration, duration)
        // Without a tracker the event carries no played_ms or buffered.
        adTracker?.let { usage.set(CommonEventData.played_ms, it.playedMillis).set(CommonEventData.buffered, it.isBuffered) }
        usage.submit()
        // Only the 100 percent step reports the ad's complete url; earlier quarters log usage
        // only.
        if (percent == 100) AdHelper.trackUrl(metricValues?.complete, item.flintAd, false, adPlacement)
    }

    /** The media controls came up. */
    @JvmStatic
    fun trackEvent(metricValues: AdMetricValues?, ad: Ad?, adPlacement: Int) = AdHelper.trackUrl(metricValues?.controls, ad, true, adPlacement)

    @JvmStatic
    fun trackPause(metricValues: AdMetricValues?, ad: Ad?, usage: UsageEvent, adPlacement: Int) {
        // With no ad, ad_id is null and the pause is still logged.
        usage.set(CommonEventData.type, "pause").set(CommonEventData.ad_id, ad?.id).submit()
        AdHelper.trackUrl(metricValues?.pause, ad, true, adPlacement)
    }
}
