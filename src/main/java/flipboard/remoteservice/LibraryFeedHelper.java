/*
 * Resolves a category, locale and content type to a section id through the
 * externalLibraryFeeds.json index, and opens a library item in the app once its section is
 * resolved. findSectionId is used by the content provider, by FeedsFileCallback and by
 * openLibraryItem. It returns null for bad input, a file that is not ready, missing data or an
 * absent key, and every caller treats null as "no section".
 */
package flipboard.remoteservice;

import android.content.Context;
import android.content.Intent;

import core.json.JsonParser;
import core.util.MapUtil;

import flipboard.service.FlipboardManager;
import flipboard.service.WatchFile;
import flipboard.util.IntentUtil;
import flipboard.util.Logger;

import java.util.Locale;
import java.util.Map;

public class LibraryFeedHelper {

    public static String findSectionId(String categoryId, Locale locale, FLFeedItemContentProvider.ContentType contentType) {
        // contentType must be non-null, because it is dereferenced below without a check.
        if (categoryId == null || categoryId.length() == 0 || locale == null) {
            Logger.log(Logger.Level.ERROR, "Get section id null. Either categoryId is null/empty or locale is none");
            return null;
        }

        WatchFile watchFile = FlipboardManager.getInstance().getWatchFile("externalLibraryFeeds.json");
        // load runs on every lookup. If the file is still not ready afterwards, the lookup returns
        // null instead of waiting.
        watchFile.load();
        if (!watchFile.isReady()) {
            Logger.log(Logger.Level.ERROR, "Get section id null. WatchFile not ready");
            return null;
        }

        byte[] feedsIndexJSON = watchFile.getData();
        String result = null;
        if (feedsIndexJSON != null) {
            @SuppressWarnings("unchecked")
            Map<String, String> map = JsonParser.fromJson(feedsIndexJSON, Map.class);
            
            String countryCode = locale.getCountry();
            
            // Lowercasing with Locale.US keeps keys the same whatever the device locale is.
            countryCode = countryCode.toLowerCase(Locale.US);
            if (countryCode.length() == 0) {
                countryCode = "unknown";
            }

            final String lowerContentType = contentType.toString().toLowerCase(Locale.US);
            // The language takes no part in the key. Example: categoryId "news", new Locale("en",
            // "US") and TEXT give "news_us_text"; a locale with an empty country gives
            // "news_unknown_text".
            String key = categoryId + "_" + countryCode + "_" + lowerContentType;
            result = MapUtil.get(map, key, null);
            Logger.log(Logger.Level.DEBUG, "Found section for API lib [Key: %s] [result: %s]", key, result);
        } else {
            Logger.log(Logger.Level.ERROR, "Feeds file was supposed to be ready, but it had no data");
        }
        return result;
    }

    /**
     * Handles request to open item from library directory
     *
     * @param localeSerializedName language code and country code, combined via "_"
     * @return true if an activity was started to display the requested item
     */
    public static boolean openLibraryItem(Context context, String categoryId, String localeSerializedName,
                                   String contentType, String id) {
        Logger.log(Logger.Level.DEBUG, "Handle url from fliplib showLibraryItem "
                + " [category: %s] "
                + " [contentType: %s] "
                + " [locale: %s] "
                + " [itemId: %s]",
            categoryId, contentType, localeSerializedName, id);

        if (categoryId == null || localeSerializedName == null || contentType == null || id == null) {
            Logger.log(Logger.Level.WARN, "Can't open item, parameters are not valid: " +
                "category: %s, locale: %s, contentType: %s, itemId: %s", categoryId, localeSerializedName, contentType, id);
            return false;
        }

        try {
            // Expects "language_country", so "en_US" becomes Locale("en", "US"). A bare "en" has
            // no second part, throws ArrayIndexOutOfBoundsException and ends in the catch below.
            String[] localeParts = localeSerializedName.split("_");
            Locale locale = new Locale(localeParts[0], localeParts[1]);
            // valueOf is case-sensitive, so only "TEXT" or "AUDIO" pass; anything else throws
            // IllegalArgumentException.
            FLFeedItemContentProvider.ContentType convertedContentType = FLFeedItemContentProvider.ContentType.valueOf(contentType);
            String sectionId = LibraryFeedHelper.findSectionId(categoryId, locale, convertedContentType);
            Logger.log(Logger.Level.DEBUG, "Handle url from fliplib get section [sectionId %s]  [itemId: %s]", sectionId, id);
            if (sectionId != null) {
                Intent intent = IntentUtil.createItemIntent(context, id, sectionId, false, "flipboard_data_lib");
                context.startActivity(intent);
                return true;
            }
            Logger.log(Logger.Level.WARN, "Could not find the feed this item belongs to. The parameters are invalid or " +
                "there is a configuration issue on the Nimbus servers. category: %s, locale: %s, contentType: %s, itemId: %s",
                categoryId, localeSerializedName, contentType, id);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            Logger.log(Logger.Level.WARN, "Can't open item, not a valid ContentType: %s or Locale: %s", contentType, localeSerializedName);
        }
        return false;
    }
}
