/*
 * Shows an alert with the title, the message (which may be null) and an OK button that only closes
 * it, through the activity's own showDialog; cancelable decides whether back or an outside tap
 * closes it.
 */
package flipboard.service

import flipboard.activities.ActivityLogger
import flipboard.app.R
import flipboard.gui.dialog.FLAlertDialog

/** Tells the user that something failed. */
object ErrorDialogs {
    @JvmStatic
    fun show(activity: ActivityLogger, title: String, message: String?, cancelable: Boolean) {
        activity.showDialog(FLAlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.ok_button, null))
    }
}
