/*
 * Turns one Ad into an observable ad result once the limit-ad-tracking value is known. It takes ad
 * hints from the feed item, or else from the section meta, and derives ad sizes and targeting
 * key-values from them. It then stores pretagging data on the ad and picks a request path by ad
 * kind: Facebook, banner, native Ad-x, native DFP or direct. Unsupported ads, and VAST ads outside
 * the first slot, become error observables. Every path is flat-mapped through AdResultFunction,
 * which gets this object and the same result instance, so it can read the constructor parameters.
 */
package flipboard.util

import base.ads.AdSizeType
import core.util.PreferenceUtil
import common.toolbox.rx.ValueHolder
import io.reactivex.Observable
import flipboard.model.Ad
import flipboard.model.AdHints
import flipboard.model.FeedItem
import flipboard.service.AdHelper
import flipboard.service.AdManager
import flipboard.service.Section
import io.reactivex.functions.Function

internal class AdPretaggingFunction(internal val ad: Ad, internal val item: FeedItem?,
                                    internal val section: Section?, internal val adWidth: Int,
                                    internal val adHeight: Int, internal val adSizeType: AdSizeType,
                                    internal val isPrimary: Boolean, internal val isPersistentVideo: Boolean,
                                    internal val isFirstSlot: Boolean, internal val adPosition: Int,
                                    internal val overrideDfpUnitId: Boolean,
                                    internal val requireMediumRect: Boolean) : Function<ValueHolder<String>, Observable<AdManager.AdResult>> {

    /**
     * The parameter's value, when present, is sent as the limit_ad_tracking targeting key; an
     * empty ValueHolder leaves that key out.
     */
    override fun apply(limitAdTracking: ValueHolder<String>): Observable<AdManager.AdResult> {
        val result = AdManager.AdResult(ad)

        // Item hints win over section hints. When both are null, adUnit stays null and the
        // key-values start from an empty map.
        var adHints: AdHints? = item?.adhints ?: section?.meta?.adHints
        val adUnit = if (adHints != null) AdHelper.getAdUnit(adHints) else null
        val adSizes = AdHelper.getAdSizes(adWidth, adHeight, adSizeType, isPrimary)

        // The map is copied, so the keys added below never change the ad unit's own kvs map.
        val kvs = adUnit?.kvs?.toMutableMap() ?: mutableMapOf<String, Any>()

        var categoryExclusionList: List<String>? = null
        // For example, a persistent video in a later slot gets persistent_video=1 and the
        // exclusion list ["video"]. In the first slot it gets the key but no exclusion list. A
        // non-persistent ad gets neither.
        if (isPersistentVideo) {
            kvs.put("persistent_video", "1")
            if (isFirstSlot) {
                categoryExclusionList = null
            } else {
                categoryExclusionList = listOf("video")
            }
        }
        val limitAdTrackingValue = limitAdTracking.get()
        if (limitAdTrackingValue != null) {
            kvs.put("limit_ad_tracking", limitAdTrackingValue)
        }
        kvs.put("ad_position", adPosition)

        // Ads with sub_type dfp_redirect keep whatever pretagging values they already had.
        if (ad.sub_type != "dfp_redirect") {
            ad.pretaggingAdHints = adHints
            ad.pretaggingAdSizes = adSizes
            ad.pretaggingCategoryExclusionValues = categoryExclusionList
        }

        val future: Observable<AdManager.AdResult>
        // The branches are checked in order. A native ad that is both native Ad-x and a DFP
        // redirect takes the Ad-x branch and never uses the DFP unit override.
        if (ad.isFacebookAd) {
            future = AdHelper.requestFacebookAd(result, isPrimary)
        } else if (ad.ad_type == "standard" && ad.item.isMraidAdx) {
            future = AdHelper.requestBannerAd(result, isPrimary, adSizes)
        } else if (ad.ad_type == "native" && ad.item.isNativeAdx) {
            // This is native Ad-x.
            future = AdHelper.requestNativeAd(result, isPrimary, null, kvs, categoryExclusionList)
        } else if ((ad.ad_type == "native") && ad.item != null
                && ad.item.isDfpRedirect && (adUnit != null || ad.item.dfp_unit_id != null)){
            // This is a native DFP ad.
            // Use the ad unit ID in the ad unless we were explicitly told to replace.
            if (overrideDfpUnitId && adUnit != null) {
                // This writes onto the ad's own item, so the native request below and later
                // readers see the hint's unit ID.
                result.ad.item.dfp_unit_id = adUnit.unit_id
            }

            future = if (requireMediumRect) {
                // Without a 300x250 size the native request runs at once. With one, the
                // medium-rect preference decides: a value that Boolean.valueOf reads as true (for
                // example "true" or "TRUE") emits the result with no native request.
                if (adSizes.none { dfpAdSize -> dfpAdSize.width == 300 && dfpAdSize.height == 250 }) {
                    AdHelper.requestNativeAd(result, isPrimary, adSizes, kvs, categoryExclusionList)
                } else {
                    PreferenceUtil.toObservable(
                            AdHelper.checkMediumRect()).flatMap(Function<String, Observable<AdManager.AdResult>>
                    { mediumRect ->
                        if (java.lang.Boolean.valueOf(mediumRect)) {
                            Observable.just(result)
                        } else {
                            AdHelper.requestNativeAd(result, isPrimary, adSizes, kvs, categoryExclusionList)
                        }
                    })
                }
            } else {
                AdHelper.requestNativeAd(result, isPrimary, adSizes, kvs, categoryExclusionList)
            }
        } else if (!ad.isValid || ad.isThirdPartyNetworkAd) {
            // don't know what the ad type is
            future = Observable.error<AdManager.AdResult>(IllegalArgumentException("Unknown ad type: " + ad.ad_type))
        } else if (ad.isVast && !isFirstSlot) {
            // VAST video ads are placed only in the first slot; anywhere else they become an error
            // here.
            future = Observable.error<AdManager.AdResult>(IllegalArgumentException("Can't place a vast video ad because not enough time has past since last video ad watched time or not in first ad slot"))
        } else {
            // Direct ads are marked ready and prepared synchronously, before the result is
            // emitted.
            AdHelper.onAdReady(result)
            AdHelper.prepareDirectAd(result)
            future = Observable.just(result)
        }

        // Error observables skip AdResultFunction, so it runs only for results that were emitted.
        return future.flatMap(AdResultFunction(this, result))
    }
}
