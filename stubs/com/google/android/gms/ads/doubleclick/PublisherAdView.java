/*
 * Stand-in for Google Play services' PublisherAdView (not served): the DFP banner view. No ad network is
 * reachable, so a load always ends in "no fill"; the view never serves an ad by itself.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {

    private AdSize[] adSizes;
    private String adUnitId;
    private AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    /** The first of the sizes asked for. */
    public AdSize getAdSize() {
        return adSizes == null || adSizes.length == 0 ? null : adSizes[0];
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        if (adUnitId == null || adSizes == null || adSizes.length == 0) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        // Always no fill, called back at once; the real view fetches an ad asynchronously.
        adListener.onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_NO_FILL);
    }
}
