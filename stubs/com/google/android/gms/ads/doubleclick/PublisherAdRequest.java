/* Stand-in for Google Play services' PublisherAdRequest (not served): a request for an ad. */
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
