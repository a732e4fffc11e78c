package flipboard.gui.section

import flipboard.model.FeedItem

object SectionItems {

    /** The first picture among the first [limit] items, to be the cover; null when there is none. */
    @JvmStatic
    fun pickCover(items: List<FeedItem>, limit: Int): FeedItem? = items.take(limit).firstOrNull { it.isImage }
}
