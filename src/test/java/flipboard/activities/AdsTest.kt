/*
 * Checks ad handling: how each ad type is routed by AdPretaggingFunction, how a banner listener
 * turns a load and a click into a result and a logged tap, and how AdActionView opens its target.
 * taps() reads the usage events recorded by the app's FlapServer and keeps only tap_ad ones, so
 * its count grows over the course of one test. ad() builds a minimal Ad whose item has a fixed
 * unit id. route() pushes one empty ValueHolder through the pretagging function and returns a
 * TestObserver of its output.
 */
package flipboard.activities

import android.app.Activity
import android.os.Looper
import android.view.View
import base.ads.AdSizeType
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView
import common.toolbox.rx.ValueHolder
import flipboard.app.R
import flipboard.gui.AdActionView
import flipboard.gui.section.item.MraidAdItemView
import flipboard.model.Ad
import flipboard.model.DfpAdSize
import flipboard.model.FeedItem
import flipboard.server.FlapServer
import flipboard.service.AdManager
import flipboard.service.FlipboardManager
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.AdPretaggingFunction
import flipboard.util.DfpBannerAdListener
import flipboard.util.IntentUtil
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Only the tap_ad action is kept, so views or other events logged in the same test leave the
     * counts unchanged.
     */
    private fun taps() = (FlipboardManager.getInstance().flap as FlapServer).usageEvents
            .filter { it.eventAction == UsageEvent.EventAction.tap_ad }

    private fun ad(type: String, sub: String? = null, itemType: String? = null) = Ad().apply {
        ad_type = type; sub_type = sub; item = FeedItem().apply { this.type = itemType; dfp_unit_id = "/u" }
    }

    /**
     * first is passed in two argument positions and video in one, so a non-first route changes
     * both of those flags at once; test() subscribes straight away.
     */
    private fun route(ad: Ad, first: Boolean = true, video: Boolean = false) = Observable.just(ValueHolder<String>(null))
            .flatMap(AdPretaggingFunction(ad, null, null, 320, 480, AdSizeType.PAGE, first, video, first, 1, false, true)).test()

    /**
     * Clears the io hook that one test installs for itself.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun failedAdsGiveSlotToDirectAdWhoseActionOpensItsPage() {
        // Set only in this test, so the detail screen's section loads inline during setup.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val detail = Robolectric.buildActivity(DetailActivity::class.java,
                IntentUtil.createItemIntent(app, "travel-2", "topic-travel", true, "test")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The section's first ad lists 300x250 among the sizes it offers for pretagging.
        assertTrue(detail.section.ads[0].pretaggingAdSizes.contains(DfpAdSize(300, 250)))

        // Page 1 holds the ad that took the slot; clicking its action view starts VideoActivity,
        // and exactly one tap is logged, as single() also checks.
        detail.flipView.flipTo(1)
        (detail.flipView.currentView.child as View).findViewById<AdActionView>(R.id.ad_action).performClick()
        assertEquals(VideoActivity::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)
        assertEquals("ad-1", taps().single().data["ad_id"])
    }

    /**
     * Each route call makes a new observer, so outcomes are independent, except that the stored
     * preference set partway through changes how the redirect ad is later routed.
     */
    @Test
    fun eachAdTypeTakesItsPath() {
        route(ad("native")).assertValue { it.ready && it.ad.pretaggingAdSizes == AdSizeType.PAGE.sizes }.assertComplete()
        // A native ad with an unknown sub type fails with a message that names only the ad type.
        route(ad("native", "othernet")).assertError { it is IllegalArgumentException && it.message == "Unknown ad type: native" }
        // The same vast ad fails when it is not first and gives one value when it is.
        route(ad("vast"), false).assertError(IllegalArgumentException::class.java)
        route(ad("vast")).assertValueCount(1)
        val later = ad("native")
        // The return value is ignored: this checks that routing a non-first native ad with video
        // on adds "video" to the ad's category exclusions.
        route(later, false, true)
        assertEquals(listOf("video"), later.pretaggingCategoryExclusionValues)
        route(ad("native", "facebook")).assertError(IOException::class.java)
        val dfp = ad("native", "dfp_redirect", "dfp-redirect")
        route(dfp).assertError(IOException::class.java)
        // SharedPreferences.apply updates the in-memory values at once, so the next route already
        // sees the preference and fails with IllegalStateException instead of IOException.
        FlipboardManager.getInstance().prefs.edit().putString("ad_medium_rect_only", "true").apply()
        route(dfp).assertError(IllegalStateException::class.java)
        // A standard ad on an mraid-adx item fails with the load error message carrying code 3.
        route(ad("standard", itemType = "mraid-adx")).assertError { it.message == "DFP Ad failed to load, error code 3" }
    }

    @Test
    fun bannerLoadGivesItsViewAndAClickIsTracked() {
        val result = AdManager.AdResult(ad("standard", itemType = "mraid-adx"))
        val view = PublisherAdView(app).apply { setAdSizes(AdSize(300, 250)) }
        // The listener is attached inside Observable.create, so its emitter feeds the test
        // subscriber; the callbacks are then called by hand in place of a real ad load.
        val loads = Observable.create<AdManager.AdResult> { view.adListener = DfpBannerAdListener(view, result, false, it) }.test()
        view.adListener.onAdLoaded()
        loads.assertValue(result).assertComplete()
        assertSame(view, (result.view as MraidAdItemView).publisherAdView)
        // On load the view's 300x250 size is copied into the item's DFP sizes and the view is
        // wrapped in an MraidAdItemView.
        assertEquals(listOf(DfpAdSize(300, 250)), result.ad.item.dfp_ad_sizes)
        view.adListener.onAdClicked()
        assertEquals(1, taps().size)
    }

    /**
     * Mailto and tel URLs start SENDTO and DIAL intents that carry the URL, while the https clip
     * opens VideoActivity; every click logs one tap, three in all.
     */
    @Test
    fun actionsLogTheClickThenStartTheirIntents() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = AdActionView(activity, null)
        for ((url, action) in listOf("mailto:a@example.com" to "android.intent.action.SENDTO", "tel:5550100" to "android.intent.action.DIAL",
                "https://v.example/clip.mp4" to null)) {
            view.setItem(FeedItem().apply { sourceURL = url })
            view.performClick()
            // nextStartedActivity removes the intent it returns, so each loop step sees only the
            // intent its own click started.
            val started = shadowOf(activity).nextStartedActivity
            if (action == null) assertEquals(VideoActivity::class.java.name, started.component?.className)
            else assertTrue(started.action == action && started.toUri(0).contains(url))
        }
        assertEquals(3, taps().size)
    }
}
