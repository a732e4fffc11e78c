/*
 * Gives a feed item's id, or null when there is no item.
 */
package flipboard.service;

import flipboard.model.FeedItem;

public class ItemHelper {

    public static String getItemId(FeedItem item) {
        return item == null ? null : item.id;
    }
}
