package flipboard.settings;

import java.util.HashMap;
import java.util.Map;

import flipboard.app.R;

/** The settings of a Twitter account (see {@link Settings}). */
public class Twitter {

    public enum ImageSize { SMALL, MEDIUM, LARGE }

    /** Whether the account's timeline shows retweets. */
    public static boolean include_retweets = true;

    /** The size the tweets' images are loaded at. */
    public static ImageSize image_size = ImageSize.MEDIUM;

    /**
     * Labels keyed by "twitter_" with a field name, and by "twitter_ImageSize_" with each size's
     * constant name.
     */
    public static final Map<String, Integer> STRINGS = new HashMap<>();

    static {
        STRINGS.put("twitter_include_retweets", R.string.twitter_include_retweets);
        STRINGS.put("twitter_image_size", R.string.twitter_image_size);
        STRINGS.put("twitter_ImageSize_SMALL", R.string.twitter_image_size_small);
        STRINGS.put("twitter_ImageSize_MEDIUM", R.string.twitter_image_size_medium);
        STRINGS.put("twitter_ImageSize_LARGE", R.string.twitter_image_size_large);
    }
}
