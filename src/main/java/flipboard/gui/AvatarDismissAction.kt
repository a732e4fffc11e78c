/*
 * Shows the activity's loading dialog when an avatar upload begins.
 */
package flipboard.gui

internal class AvatarDismissAction(private val parent: AvatarUploadTask) : () -> Unit {

    override fun invoke() {
        parent.chooser.flipboardActivity.loadingDialog.show()
    }
}
