package flipboard.util

import android.content.Context
import android.content.Intent
import android.net.Uri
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

    @JvmStatic
    fun openMagazine(context: Context, magazine: Magazine, navFrom: String) =
            SectionLauncher.from(Section(magazine.remoteid, magazine.title)).open(context, navFrom)

    /** Opens the item: a video plays in the device's video player. */
    @JvmStatic
    fun openItem(context: Context, item: FeedItem, navFrom: String?) =
            context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(item.sourceURL), "video/*"))
}
