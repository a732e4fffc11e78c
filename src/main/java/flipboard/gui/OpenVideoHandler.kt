/*
 * Records an ad click, then wraps the URL in a new video FeedItem, using it as both id and source,
 * and opens it with "layout" as the item's origin.
 */
package flipboard.gui

import flipboard.model.FeedItem
import flipboard.util.ActivityUtil
import flipboard.util.ViewUtil

internal class OpenVideoHandler(private val owner: AdActionView) : (String) -> Unit {

    override fun invoke(url: String) {
        owner.logClick()
        val feedItem = FeedItem().apply {
            id = url
            sourceURL = url
            type = "video"
            // The creation time is the current time in epoch milliseconds.
            dateCreated = System.currentTimeMillis()
        }
        ActivityUtil.openItem(ViewUtil.getActivity(owner), feedItem, "layout")
    }
}
