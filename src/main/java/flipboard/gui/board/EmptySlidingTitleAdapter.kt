/*
 * Supplies a sliding title layout with zero items: every per-item lookup returns null, an empty
 * title or false, whatever index is passed.
 */
package flipboard.gui.board

import flipboard.model.Image

/** A [SlidingTitleLayout.Adapter] which represents zero items. */
class EmptySlidingTitleAdapter: SlidingTitleLayout.Adapter {

    override fun getImage(item: Int): Image? = null

    override val count = 0

    override fun getTitle(item: Int): String {
        return ""
    }

    override fun isBadged(item: Int) = false
    override fun isSelectable(item: Int) = false
}
