package flipboard.service;

import android.app.Activity;
import android.util.Base64;
import android.util.Pair;

import common.toolbox.rx.ValueHolder;
import flipboard.model.Ad;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent.CommonEventData;
import flipboard.util.ActivityUtil;
import flipboard.util.Logger;
import io.reactivex.Observable;

/** Fetches what ads show; tracks and opens them. */
public class AdHelper {

    public static final Logger log = Logger.create("ads");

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
            int comma = url == null || !url.startsWith("data:") ? -1 : url.indexOf(',');
            return new ValueHolder<>(comma < 0 ? null : Pair.create(Base64.decode(url.substring(comma + 1), Base64.DEFAULT), url.substring(5, comma).replace(";base64", "")));
        });
    }

    /** Tells the server (for the ad server) that the ad's metric url was reached on its page, and whether the user did it. */
    public static void trackUrl(String url, Ad ad, boolean userInitiated, int placement) {
        if (url != null) {
            UsageEvent.create(UsageEvent.EventAction.ad_metric, UsageEvent.EventCategory.ad).set(CommonEventData.ad_metric, url)
                    .set(CommonEventData.ad_id, ad == null ? null : ad.id).set(CommonEventData.page_num, placement)
                    .set(CommonEventData.user_initiated, userInitiated).submit();
        }
    }

    public static void trackClick(String clickValue, UsageEvent clickUsage, Ad ad, int placement) {
        clickUsage.set(CommonEventData.ad_id, ad.id).submit();
        trackUrl(clickValue, ad, true, placement);
    }

    /** Opens the advertiser's page, if the ad has one. */
    public static void openAd(Activity activity, Section section, Ad ad, UsageEvent openUsage) {
        if (ad.clickURL != null) {
            openUsage.set(CommonEventData.ad_id, ad.id).set(CommonEventData.url, ad.clickURL).submit();
            ActivityUtil.openUrl(activity, section, ad.clickURL, "ad");
        }
    }
}
