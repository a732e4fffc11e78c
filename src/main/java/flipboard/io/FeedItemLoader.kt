package flipboard.io

import common.toolbox.JsonUtil
import core.json.JsonParser
import flipboard.model.FeedItem
import flipboard.service.FlipboardManager
import java.io.File
import java.net.URLEncoder

/** The items of sections kept on the device, one file a section, for reading without the network. */
object FeedItemLoader {

    /**
     * URL-encoding gives each id exactly one plain file name under sections/, so "a/b" becomes
     * "a%2Fb.json".
     */
    private fun file(sectionId: String) =
            File(FlipboardManager.instance.appContext.filesDir, "sections/" + URLEncoder.encode(sectionId, "UTF-8") + ".json")

    @JvmStatic
    fun saveItems(sectionId: String, items: List<FeedItem>) {
        val file = file(sectionId)
        // Creates sections/ on the first save; later calls change nothing.
        file.parentFile.mkdirs()
        // Overwrites the file, so only the last save is kept.
        file.writeText(JsonUtil.toJson(items))
    }

    /** The items last kept of the section; none when it was never kept. */
    @JvmStatic
    fun loadItems(sectionId: String): List<FeedItem> {
        val file = file(sectionId)
        // A missing file, or a parse that gives null, yields an empty list.
        return if (file.exists()) JsonParser.fromJson(file.readText(), Array<FeedItem>::class.java)?.toList().orEmpty() else emptyList()
    }
}
