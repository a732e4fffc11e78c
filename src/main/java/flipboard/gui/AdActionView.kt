/*
 * Sets up an ad's action button from the ad's source URL. The URL's prefix, or the content type
 * guessed from its name, picks the label and the handler, and a tap passes the URL to that
 * handler. logClick reports the click with the item stored by setItem, so setItem must run first.
 */
package flipboard.gui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import flipboard.app.R
import flipboard.model.FeedItem
import flipboard.service.AdManager
import java.net.URLConnection

/** An ad's call to action: a button that logs each click and hands the ad's URL to the handler of its kind. */
class AdActionView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    lateinit var itemData: FeedItem

    fun setItem(item: FeedItem) {
        itemData = item
        val url = item.sourceURL
        visibility = if (url == null) GONE else VISIBLE
        val action: Pair<Int, (String) -> Unit> = when {
            // No URL: the button is already hidden, and returning leaves the text and the listener
            // as they were.
            url == null -> return
            url.startsWith("mailto:") -> R.string.ad_action_email to ComposeEmailHandler(this)
            url.startsWith("tel:") -> R.string.ad_action_call to DialPhoneHandler(this)
            // Judged from the URL's name alone, so only a name that maps to a video/ type gets the
            // watch label.
            URLConnection.guessContentTypeFromName(url)?.startsWith("video/") == true -> R.string.ad_action_watch to OpenVideoHandler(this)
            else -> R.string.ad_action_open to AdUrlClickHandler(this)
        }
        setText(action.first)
        setOnClickListener { action.second(url) }
    }

    fun logClick() = AdManager.trackClick(itemData.clickValue, itemData.clickTrackingUrls, itemData.flintAd, false)
}
