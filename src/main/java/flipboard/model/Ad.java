package flipboard.model;

import java.util.Arrays;
import java.util.List;

/** An ad: what it shows (as an item) and the picture it shows. */
public class Ad {

    public String id;
    public FeedItem item;
    /** The ad's picture, in a base64 data: URI. */
    public String imageURL;

    /** "native", "standard" (a banner) or "vast" (a video). */
    public String ad_type;
    /** The network that serves it: "dfp_redirect", "facebook" or another third party; none for a direct ad. */
    public String sub_type;
    /** What the ad was requested with. */
    public AdHints pretaggingAdHints;
    public List<DfpAdSize> pretaggingAdSizes;
    public List<String> pretaggingCategoryExclusionValues;

    public boolean isValid() {
        return item != null && Arrays.asList("native", "standard", "vast").contains(ad_type);
    }

    public boolean isFacebookAd() {
        return "facebook".equals(sub_type);
    }

    public boolean isThirdPartyNetworkAd() {
        return sub_type != null && !"dfp_redirect".equals(sub_type);
    }

    public boolean isVast() {
        return "vast".equals(ad_type);
    }
}
