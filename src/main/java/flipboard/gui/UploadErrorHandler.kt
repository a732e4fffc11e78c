/*
 * Runs on the main thread after the avatar bitmap fails to load, closing the loading dialog and
 * showing the bad-image message through the activity's toast manager.
 */
package flipboard.gui

import core.res.R

internal class UploadErrorHandler(private val parent: AvatarUploadTask) : () -> Unit {

    override fun invoke() {
        parent.chooser.flipboardActivity.dismissLoadingDialog()
        parent.chooser.flipboardActivity.toastManager.showMessage(parent.chooser.flipboardActivity.getString(R.string.upload_bad_image))
    }
}
