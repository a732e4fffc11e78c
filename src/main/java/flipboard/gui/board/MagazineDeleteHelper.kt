package flipboard.gui.board

import flipboard.activities.ActivityLogger
import flipboard.app.R
import flipboard.gui.dialog.ConfirmDialog
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent

/** Logs what became of an edit or a delete of a magazine, and tells of a failed delete. */
object MagazineDeleteHelper {

    /** Logs the action on the magazine's section; success is 1 when it worked, else 0. */
    fun logUsageEvent(section: Section, type: UsageEvent.EventDataType, methodEventData: UsageEvent.MethodEventData,
                      navFrom: String?, success: Int) {
        // Edits and deletes share the edit_section action, and type tells them apart.
        UsageEvent.create(UsageEvent.EventAction.edit_section, UsageEvent.EventCategory.section)
                .set(UsageEvent.CommonEventData.section_id, section.sectionId)
                .set(UsageEvent.CommonEventData.type, type)
                .set(UsageEvent.CommonEventData.method, methodEventData)
                .set(UsageEvent.CommonEventData.nav_from, navFrom)
                .set(UsageEvent.CommonEventData.success, success)
                .submit()
    }

    fun showDeleteError(activity: ActivityLogger?) {
        val dialog = ConfirmDialog()
        // Without an activity there is nothing to show the error on, so it returns and drops the
        // dialog it made.
        dialog.setTitle(activity?.getString(R.string.delete_magazine) ?: return)
        dialog.setMessage(activity.getString(R.string.delete_magazine_error))
        dialog.setPositiveButtonText(R.string.ok_button)
        // The only button closes the dialog.
        dialog.setListener(DismissDialogCallback())
        dialog.show(activity.supportFragmentManager, "delete_error")
    }
}
