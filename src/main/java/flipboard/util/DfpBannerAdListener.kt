/*
 * Connects a DFP PublisherAdView's callbacks to an RxJava emitter. A load failure emits an
 * IOException. A successful load rewrites the ad as a standard mraid-adx item sized to the loaded
 * banner, wraps the view in an MraidAdItemView, then emits the result and completes. Clicks go to
 * AdManager click tracking along with the briefing flag.
 */
package flipboard.util

import android.util.Log

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.doubleclick.PublisherAdView
import io.reactivex.ObservableEmitter
import flipboard.gui.section.item.MraidAdItemView
import flipboard.model.DfpAdSize
import flipboard.service.AdHelper
import flipboard.service.AdManager
import flipboard.service.FlipboardManager

import java.io.IOException

class DfpBannerAdListener internal constructor(private val adView: PublisherAdView, private val adResult: AdManager.AdResult, private val fromBriefing: Boolean,
                          private val emitter: ObservableEmitter<AdManager.AdResult>) : AdListener() {
    override fun onAdFailedToLoad(errorCode: Int) {
        val log = AdManager.log

        if (log.isEnabled) {
            Log.d(if (log === Logger.MAIN) Logger.tag else Logger.tag + ": " + log.name, "DFP banner ad failed to load ($errorCode)")
        }

        // Once the subscriber has disposed, the error is dropped here rather than handed to
        // RxJava's global error handler.
        if (!emitter.isDisposed) {
            emitter.onError(IOException("DFP Ad failed to load, error code $errorCode"))
        }
        //fail DFP request
    }

    // The banner ad has loaded
    override fun onAdLoaded() {
        val log = AdManager.log
        if (log.isEnabled) {
            Log.d(if (log === Logger.MAIN) Logger.tag else Logger.tag + ": " + log.name, "DFP banner ad loaded, ad size: " + adView.adSize)
        }
        val item = adResult.ad.item
        // The actual loaded size replaces any requested sizes as the item's only DFP size.
        item.dfp_ad_sizes = listOf(DfpAdSize(adView.adSize.width, adView.adSize.height))
        adResult.ad.ad_type = "standard"
        adResult.ad.item.type = "mraid-adx"

        val context = FlipboardManager.instance.appContext
        val itemView = MraidAdItemView(context)
        itemView.fromBriefing = fromBriefing
        itemView.publisherAdView = adView
        // The view is built from the rewritten item, so it sees the new type and size.
        itemView.setItem(null, adResult.ad.item)

        adResult.view = itemView
        AdHelper.onAdReady(adResult)

        // Exactly one result is emitted per successful load, followed by completion.
        emitter.onNext(adResult)
        emitter.onComplete()
    }

    // Tracks the click on the banner ad
    override fun onAdClicked() {
        super.onAdClicked()
        adResult.ad.item?.let { feedItem ->
            AdManager.trackClick(feedItem.clickValue,
                    feedItem.clickTrackingUrls,
                    feedItem.flintAd,
                    fromBriefing)
        }
    }
}
