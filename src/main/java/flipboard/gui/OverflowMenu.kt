/*
 * Wraps a PopupMenu anchored to a view and stores one callback for each added item.
 * PopupMenuClickListener looks up the tapped item in itemActions and runs that callback.
 */
package flipboard.gui

import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.view.MenuItemCompat
import android.support.v7.widget.PopupMenu
import android.view.MenuItem
import android.view.View

class OverflowMenu(context: Context, anchor: View) {
    private val popupMenu = PopupMenu(context, anchor)
    /**
     * Keyed by the MenuItem instance the menu returns, so items with repeated titles still keep
     * their own actions.
     */
    internal val itemActions = mutableMapOf<MenuItem, () -> Unit>()

    init {
        popupMenu.setOnMenuItemClickListener(PopupMenuClickListener(this))
    }

    fun addItem(@StringRes titleRes: Int, enabled: Boolean = true, action: () -> Unit) {
        val item = popupMenu.menu.add(titleRes).setEnabled(enabled)
        // The content description repeats the title so accessibility services read it.
        MenuItemCompat.setContentDescription(item, item.title)
        itemActions[item] = action
    }

    /**
     * Like addItem, but takes a literal title and the item is always enabled.
     */
    fun addItemWithTitle(title: String, action: () -> Unit) {
        val item = popupMenu.menu.add(title)
        MenuItemCompat.setContentDescription(item, item.title)
        itemActions[item] = action
    }

    fun show() {
        popupMenu.show()
    }

    fun dismiss() {
        popupMenu.dismiss()
    }
}
