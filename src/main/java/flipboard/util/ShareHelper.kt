package flipboard.util

import android.app.Activity
import android.content.Intent
import android.view.View
import flipboard.app.R
import flipboard.model.FeedItem
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

object ShareHelper {

    /**
     * Offers the item's title and link to the apps that share text (the subject defaults to the title) and
     * records it; the system's share sheet needs no [anchor].
     */
    @JvmStatic
    fun share(activity: Activity, anchor: View?, section: Section?, item: FeedItem, navFrom: String?, subject: String?) {
        // The text is the title and link, one per line. With no link it is the title alone; with
        // neither it is empty.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, subject ?: item.title)
                .putExtra(Intent.EXTRA_TEXT, listOfNotNull(item.title, item.sourceURL).joinToString("\n"))
        // The chooser shows each time, even if the user set a default app for sending text.
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_button)))
        // Recorded once the chooser starts, whether or not the user then shares.
        UsageEvent.create(UsageEvent.EventAction.share, UsageEvent.EventCategory.item).set(UsageEvent.CommonEventData.target_id, item.id)
                .set(UsageEvent.CommonEventData.section_id, section?.sectionId).set(UsageEvent.CommonEventData.nav_from, navFrom).submit()
    }
}
