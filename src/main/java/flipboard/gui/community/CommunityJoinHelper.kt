package flipboard.gui.community

import core.util.observeOnMain
import core.util.subscribeOnIo
import flipboard.activities.ActivityLogger
import flipboard.app.R
import flipboard.gui.dialog.FLAlertDialog
import flipboard.service.FlipboardManager
import flipboard.service.Section

/**
 * Joining a community group: only its members take part in it.
 */
object CommunityJoinHelper {

    /** Asks the user to join the group; once the server has them, the section and the user's groups update. */
    fun showJoinPrompt(activity: ActivityLogger, section: Section, navFrom: String) {
        activity.showDialog(FLAlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.join_group_message, section.title))
                .setNegativeButton(R.string.not_now_button, null)
                .setPositiveButton(R.string.join_group_button) { _, _ -> join(activity, section) })
    }

    private fun join(activity: ActivityLogger, section: Section) {
        // The request runs on io and answers on main, where the section and the toasts change.
        FlipboardManager.instance.flap.joinGroup(section.sectionId).subscribeOnIo().observeOnMain().subscribe({ result ->
            if (result.success) {
                // Only a successful join refreshes the section and tells the user's groups; a
                // refused one shows the server's error message.
                section.update()
                FlipboardManager.instance.user.notifyCommunityGroupUpdated(section)
            } else {
                activity.toastManager.showMessage(result.errormessage)
            }
        }, { error -> activity.toastManager.showMessage(error.message) })
    }
}
