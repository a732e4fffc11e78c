/*
 * Receives the server's answer to an avatar upload, delivered on the main thread.
 */
package flipboard.gui

import core.util.rx.ObserverAdapter
import flipboard.model.FlapObjectResult

internal class AvatarUploadCallback(private val owner: AvatarUploadTask) : ObserverAdapter<FlapObjectResult<String>>() {

    /**
     * The returned string becomes the new avatar URL; then the loading dialog closes and the
     * chooser finishes as if the user had closed it.
     */
    public override fun onNext(result: FlapObjectResult<String>) {
        owner.chooser.setAvatarUrl(result.result)
        owner.chooser.flipboardActivity.dismissLoadingDialog()
        owner.chooser.finishChoosing(true)
    }

    /**
     * On failure only the loading dialog closes, and the avatar and dialog stay as they were.
     */
    public override fun onError(e: Throwable) {
        owner.chooser.flipboardActivity.dismissLoadingDialog()
    }
}
