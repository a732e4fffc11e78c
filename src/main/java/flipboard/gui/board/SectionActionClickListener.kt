/*
 * Handles a tap on a section's action button. It first marks the controller as having seen an
 * action-button tap. Then, when canRemove is true, it offers remove-from-home and delete choices
 * in an overflow menu; otherwise it removes the section from home directly.
 */
package flipboard.gui.board

import android.view.View
import app.R
import flipboard.gui.OverflowMenu
import flipboard.service.Section

/** Tapping on the action button for the section. */
class SectionActionClickListener(val owner: SectionBoardController.SectionItemAdapter.SectionItemBinder, val canRemove: Boolean,
                                 val section: Section) : View.OnClickListener {

    override fun onClick(v: View) {
        owner.holder.controller.actionButtonTapped = true
        if (canRemove) {
            val overflow = OverflowMenu(owner.holder.controller.activity, v)
            val removeFromHome = owner.holder.controller.activity.getString(R.string.action_sheet_remove_from_home)
            overflow.addItemWithTitle(removeFromHome, RemoveFromHomeLambda(this))
            val deleteSection = owner.holder.controller.activity.getString(R.string.action_sheet_delete_section)
            overflow.addItemWithTitle(deleteSection, DeleteSectionLambda(this))
            overflow.show()
        } else {
            // Without canRemove no menu appears and the removal happens at once.
            owner.removeFromHome(section)
        }
    }
}
