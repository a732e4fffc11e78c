/*
 * Handles a personalize tap on a board section item: it closes the controller's sheet first, then
 * passes the section to SectionEventLogger with personalize method data and the edit_home source.
 */
package flipboard.gui.board

import android.view.View
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

/** Click handler that dismisses the controller's menu and personalizes the section. */
class SectionPersonalizeClickListener(val parent: SectionBoardController.SectionItemAdapter.SectionItemBinder, val section: Section) : View.OnClickListener {

    override fun onClick(view: View) {
        parent.holder.controller.sheet.dismiss()
        SectionEventLogger.personalizeSection(parent.holder.controller.activity, section, UsageEvent.MethodEventData.personalize, "edit_home")
    }
}
