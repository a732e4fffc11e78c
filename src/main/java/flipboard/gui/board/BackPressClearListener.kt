/*
 * Handles the back key for a BoardsFragment: a non-empty search is cleared and the press reported
 * as handled, while an empty search returns false.
 */
package flipboard.gui.board

import flipboard.activities.ActivityLogger

internal class BackPressClearListener(private val fragment: BoardsFragment) : ActivityLogger.BackPressListener {

    override fun onBackPressed(): Boolean {
        var handled: Boolean
        if (fragment.isSearchEmpty()) {
            handled = false
        } else {
            fragment.searchField.setText(null)
            handled = true
        }
        return handled
    }
}
