/*
 * Sends popup clicks to the action registered in OverflowMenu, and returns true, marking the click
 * handled, only when an action exists.
 */
package flipboard.gui

import android.support.v7.widget.PopupMenu
import android.view.MenuItem

internal class PopupMenuClickListener(private val owner: OverflowMenu) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val handler = owner.itemActions[item]
        handler?.invoke()
        return handler != null
    }
}
