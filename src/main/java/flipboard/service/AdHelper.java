package flipboard.service;

import android.app.Activity;
import android.util.Base64;
import android.util.Pair;

import common.toolbox.rx.ValueHolder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import base.ads.AdSizeType;
import flipboard.model.Ad;
import flipboard.model.AdHints;
import flipboard.model.DfpAdSize;
import flipboard.util.DfpBannerAdListener;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent.CommonEventData;
import flipboard.util.ActivityUtil;
import flipboard.util.Logger;
import io.reactivex.Observable;

/** Fetches what ads show; tracks and opens them. */
public class AdHelper {

    public static final Logger log = Logger.create("ads");

    /**
     * An ad and, once fetched, its creative's bytes; creative stays null until set.
     */
    public static class AdHolder {
        public final Ad ad;
        public byte[] creative;

        public AdHolder(Ad ad) {
            this.ad = ad;
        }
    }

    /** The picture a direct ad carries (a base64 data: URI) and its content type; nothing when it carries none. */
    public static Observable<ValueHolder<Pair<byte[], String>>> downloadCreative(Ad ad) {
        return Observable.fromCallable(() -> {
            String url = ad.imageURL;
            // -1 for a null url, one that is not a data: URI, or one without a comma; each gives
            // an empty holder.
            int comma = url == null || !url.startsWith("data:") ? -1 : url.indexOf(',');
            // For "data:image/png;base64,AAAA" the bytes come from "AAAA" and the type is
            // "image/png" (index 5 up to the comma, without ";base64"). Bad base64 makes decode
            // throw, so the Observable errors.
            return new ValueHolder<>(comma < 0 ? null : Pair.create(Base64.decode(url.substring(comma + 1), Base64.DEFAULT), url.substring(5, comma).replace(";base64", "")));
        });
    }

    /** The hints' ad unit; the ad settings' DFP ad unit override, when set, takes its place. */
    public static AdHints getAdUnit(AdHints hints) {
        // An empty override counts as none.
        String override = FlipboardManager.getInstance().getPrefs().getString("dfp_ad_unit_id_override", null);
        if (override == null || override.isEmpty()) {
            return hints;
        }
        // A new AdHints keeps the caller's hints unchanged; only unit_id and kvs carry over.
        AdHints unit = new AdHints();
        unit.unit_id = override;
        unit.kvs = hints.kvs;
        return unit;
    }

    /** The sizes of the slot's type that fit in it (dp); the primary slot may also take the whole slot. */
    public static List<DfpAdSize> getAdSizes(int width, int height, AdSizeType type, boolean isPrimary) {
        List<DfpAdSize> sizes = new ArrayList<>();
        // A size must fit both ways: 300x250 fits a 320x480 slot, 728x90 does not. With nothing
        // fitting, a non-primary slot gets an empty list.
        for (DfpAdSize size : type.getSizes()) {
            if (size.width <= width && size.height <= height) {
                sizes.add(size);
            }
        }
        // The whole slot goes last for the primary slot, unless a listed size equals it by
        // DfpAdSize's equals.
        if (isPrimary && !sizes.contains(new DfpAdSize(width, height))) {
            sizes.add(new DfpAdSize(width, height));
        }
        return sizes;
    }

    /** The ad settings' "medium rectangles only" value: "true" keeps 300x250 slots from native DFP ads. */
    public static String checkMediumRect() {
        // Null when the setting was never set.
        return FlipboardManager.getInstance().getPrefs().getString("ad_medium_rect_only", null);
    }

    /** A DFP banner of one of the sizes, for the ad's unit. */
    public static Observable<AdManager.AdResult> requestBannerAd(AdManager.AdResult result, boolean isPrimary, List<DfpAdSize> sizes) {
        return Observable.create(emitter -> {
            PublisherAdView view = new PublisherAdView(FlipboardManager.getInstance().getAppContext());
            // One AdSize per DfpAdSize, in the same order.
            AdSize[] adSizes = new AdSize[sizes.size()];
            for (int i = 0; i < adSizes.length; i++) {
                adSizes[i] = new AdSize(sizes.get(i).width, sizes.get(i).height);
            }
            view.setAdSizes(adSizes);
            view.setAdUnitId(result.ad.item.dfp_unit_id);
            // The listener reports the outcome through the emitter; until it does, the Observable
            // emits nothing.
            view.setAdListener(new DfpBannerAdListener(view, result, false, emitter));
            view.loadAd(new PublisherAdRequest.Builder().build());
        });
    }

    /** Native ads (AdX, DFP) come from Play services' native ad loader, which this build lacks. */
    public static Observable<AdManager.AdResult> requestNativeAd(AdManager.AdResult result, boolean isPrimary, List<DfpAdSize> sizes,
                                                                 Map<String, Object> kvs, List<String> categoryExclusions) {
        // Always an error; subscribers get it at once.
        return Observable.error(new IOException("No native ad loader for ad " + result.ad.id));
    }

    /** Facebook's ads come from its Audience Network, which this build lacks. */
    public static Observable<AdManager.AdResult> requestFacebookAd(AdManager.AdResult result, boolean isPrimary) {
        return Observable.error(new IOException("No Facebook ad network for ad " + result.ad.id));
    }

    public static void onAdReady(AdManager.AdResult result) {
        result.ready = true;
        log.debug("ad ready: " + result.ad.id);
    }

    /** A direct ad's item stands for the ad: clicks on it are told of the ad. */
    public static void prepareDirectAd(AdManager.AdResult result) {
        // Links the item back to its ad, so code that holds only the item can reach the ad.
        result.ad.item.flintAd = result.ad;
    }

    /** Tells the server (for the ad server) that the ad's metric url was reached on its page, and whether the user did it. */
    public static void trackUrl(String url, Ad ad, boolean userInitiated, int placement) {
        // A null url reports nothing; a null ad reports without an ad id.
        if (url != null) {
            UsageEvent.create(UsageEvent.EventAction.ad_metric, UsageEvent.EventCategory.ad).set(CommonEventData.ad_metric, url)
                    .set(CommonEventData.ad_id, ad == null ? null : ad.id).set(CommonEventData.page_num, placement)
                    .set(CommonEventData.user_initiated, userInitiated).submit();
        }
    }

    public static void trackClick(String clickValue, UsageEvent clickUsage, Ad ad, int placement) {
        // The click usage goes first with the ad id, then the click value as a user-initiated
        // metric; ad must not be null here.
        clickUsage.set(CommonEventData.ad_id, ad.id).submit();
        trackUrl(clickValue, ad, true, placement);
    }

    /** Opens the advertiser's page, if the ad has one. */
    public static void openAd(Activity activity, Section section, Ad ad, UsageEvent openUsage) {
        // With no click url nothing is reported and nothing opens.
        if (ad.clickURL != null) {
            openUsage.set(CommonEventData.ad_id, ad.id).set(CommonEventData.url, ad.clickURL).submit();
            ActivityUtil.openUrl(activity, section, ad.clickURL, "ad");
        }
    }
}
