/*
 * Fetches the item's section again off the main thread and, back on the main thread, copies the
 * server's current title of the matching item into the shown item and its title view; a failed
 * fetch shows a try-again-later message unless quiet.
 */
package flipboard.util

import android.view.View
import android.widget.TextView
import core.util.observeOnMain
import core.util.subscribeOnIo
import flipboard.activities.ActivityLogger
import flipboard.app.R
import flipboard.model.FeedItem
import flipboard.service.FlipboardManager
import flipboard.service.Section

object ItemRefreshHelper {

    /** Shows the item's title as the server has it now; unless [quiet], tells when the server can't be reached. */
    @JvmStatic
    fun refresh(item: FeedItem, section: Section, activity: ActivityLogger, contentView: View, quiet: Boolean) {
        FlipboardManager.instance.flap.getSections(listOf(section.sectionId)).subscribeOnIo().observeOnMain().subscribe({ sections ->
            sections.firstOrNull()?.items?.firstOrNull { it.id == item.id }?.let {
                // Only the first returned section is searched, by item id; no match leaves the
                // item and the view untouched and shows no message.
                item.title = it.title
                contentView.findViewById<TextView>(R.id.detail_title).text = item.title
            }
        }, { if (!quiet) activity.toastManager.showMessage(activity.getString(R.string.please_try_again_later)) })
    }
}
