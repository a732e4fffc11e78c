package flipboard.service

import android.app.Activity
import android.provider.Settings
import android.view.View
import base.ads.AdSizeType
import common.toolbox.rx.ValueHolder
import flipboard.gui.item.FlipmagDetailView
import flipboard.model.Ad
import flipboard.model.FeedItem
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.ActivityUtil
import flipboard.util.AdPretaggingFunction
import flipboard.util.Logger
import io.reactivex.Observable

/**
 * The item screen's ad placing: each slot's ad is asked for by its type ([AdPretaggingFunction]); a direct
 * ad goes on to [direct], a served banner into the pages, and a failed one gives the slot to the next ad.
 */
class AdManager(private val section: Section, private val item: FeedItem, private val pages: FlipmagDetailView,
                private val direct: AdPlacer.Loader) : AdPlacer.Loader {

    @JvmField
    val placer = AdPlacer(section.ads, this)
    /**
     * The position of this manager's first load; -1 until then.
     */
    private var firstSlot = -1

    override fun load(position: Int, ad: Ad) {
        // The first load's position counts as first from then on, also when a failed ad's slot is
        // refilled.
        if (firstSlot < 0) firstSlot = position
        val first = position == firstSlot
        val context = pages.context
        // Pixels over density give dp: 1080 px at density 3.0 is 360 dp.
        val metrics = context.resources.displayMetrics
        // Only whether an override is set is passed on.
        val unitOverride = FlipboardManager.instance.prefs.getString("dfp_ad_unit_id_override", null)
        // Play services' advertising id is not in this build: the platform's own setting (Fire OS keeps one) goes when set.
        val limitAdTracking = Settings.Secure.getString(context.contentResolver, "limit_ad_tracking")
        // Wrapped because RxJava 2 refuses null items, and the setting is null when absent.
        Observable.just(ValueHolder(limitAdTracking))
                .flatMap(AdPretaggingFunction(ad, item, section, (metrics.widthPixels / metrics.density).toInt(),
                        (metrics.heightPixels / metrics.density).toInt(), AdSizeType.PAGE, first, "video" == item.type,
                        first, position, !unitOverride.isNullOrEmpty(), true))
                .subscribe({ result -> result.view?.let { pages.insertAd(position, it) } ?: direct.load(position, result.ad) },
                        { error -> log.error(error); placer.onAdFinished(position, true, ad) })
    }

    /** An ad asked for, and its view once a network served it. */
    class AdResult(@JvmField val ad: Ad) {
        /**
         * Null until a network serves a view; without one the ad goes to the direct loader.
         */
        @JvmField var view: View? = null
        @JvmField var ready = false
    }

    companion object {
        @JvmField
        val log: Logger = AdHelper.log

        /** Tells the server of a click on the ad: its click value, the third-party URLs to tell, where it was seen. */
        @JvmStatic
        fun trackClick(clickValue: String?, clickTrackingUrls: List<String>?, flintAd: Ad?, fromBriefing: Boolean) {
            val event = UsageEvent.create(UsageEvent.EventAction.tap_ad, UsageEvent.EventCategory.item)
                    .set(UsageEvent.CommonEventData.ad_id, flintAd?.id).set(UsageEvent.CommonEventData.target_id, clickValue)
                    .set(UsageEvent.CommonEventData.nav_from, if (fromBriefing) "briefing" else "item")
            event.data["click_tracking_urls"] = clickTrackingUrls
            event.submit()
        }

        /** Tells of the ad's metric url (its like, ...): by the user or not, where it was seen. */
        @JvmStatic
        fun trackEvent(metricUrl: String, flintAd: Ad, byUser: Boolean, fromBriefing: Boolean) =
                UsageEvent.create(UsageEvent.EventAction.ad_metric, UsageEvent.EventCategory.ad).set(UsageEvent.CommonEventData.ad_metric, metricUrl)
                        .set(UsageEvent.CommonEventData.ad_id, flintAd.id).set(UsageEvent.CommonEventData.user_initiated, byUser)
                        .set(UsageEvent.CommonEventData.nav_from, if (fromBriefing) "briefing" else "item").submit()

        @JvmStatic
        fun openClickUrl(activity: Activity, section: Section?, flintAd: Ad?, url: String) =
                ActivityUtil.openUrl(activity, section, url, "ad")
    }
}
