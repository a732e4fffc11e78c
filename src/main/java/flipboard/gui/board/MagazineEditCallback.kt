/*
 * Handles the server result of a magazine edit. Each outcome first logs a usage event, with 0 for
 * failure and 1 for success, then schedules a lambda on the main thread. Both lambdas call
 * onEditFinished, which posts the completion callback to the main thread and closes the loading
 * dialog.
 */
package flipboard.gui.board

import flipboard.activities.ActivityLogger
import flipboard.gui.dialog.LoadingDialog
import flipboard.model.Magazine
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.service.FlapClient
import flipboard.toolbox.usage.UsageEvent

/** Logs the result of a magazine edit and updates the UI. */
class MagazineEditCallback(val section: Section, val eventData: UsageEvent.MethodEventData,
                           val eventSource: String?, val magazine: Magazine,
                           internal val activity: ActivityLogger,
                           private val onComplete: Runnable,
                           private val dialog: LoadingDialog) : FlapClient.ResultObserver<Map<String, Any?>> {

    /**
     * The failure message is not used; the error lambda shows a fixed edit error string instead.
     */
    override fun onFailure(message: String) {
        MagazineDeleteHelper.logUsageEvent(section, UsageEvent.EventDataType.edit_title_description, eventData, eventSource, 0)
        FlipboardManager.getInstance().runOnMainThread(EditMagazineErrorLambda(this))
    }

    override fun onSuccess(result: Map<String, Any?>) {
        MagazineDeleteHelper.logUsageEvent(section, UsageEvent.EventDataType.edit_title_description, eventData, eventSource, 1)
        FlipboardManager.getInstance().runOnMainThread(EditMagazineSuccessLambda(this))
    }

    fun onEditFinished() {
        FlipboardManager.getInstance().runOnMainThread(onComplete)
        // onComplete is posted either way, but the dialog is dismissed only while the activity
        // reports itself alive.
        if (activity.isAlive()) {
            dialog.dismiss()
        }
    }
}
