package flipboard.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import flipboard.activities.VideoActivity
import flipboard.gui.section.SectionLauncher
import flipboard.model.FeedItem
import flipboard.model.Magazine
import flipboard.service.Section

/** Opens the app's content and web pages. */
object ActivityUtil {

    /** Opens the web page in the browser. */
    @JvmStatic
    fun openUrl(context: Context, section: Section?, url: String, navFrom: String?) =
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /**
     * The magazine opens as a section made from its remoteid and title, like any other section.
     */
    @JvmStatic
    fun openMagazine(context: Context, magazine: Magazine, navFrom: String) =
            SectionLauncher.from(Section(magazine.remoteid, magazine.title)).open(context, navFrom)

    /** A video item plays in the video screen; any other item opens in the item screen of its section. */
    @JvmStatic
    @JvmOverloads
    fun openItem(context: Context, item: FeedItem, navFrom: String?, sectionId: String? = null) = context.startActivity(
            if (item.isVideo) VideoActivity.createIntent(context, item, null, -1, sectionId, navFrom)
            else IntentUtil.createItemIntent(context, item.id, sectionId, false, navFrom))
}
