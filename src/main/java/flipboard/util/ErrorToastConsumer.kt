/*
 * When a like toggle fails, builds a message from the parent's activity, the "flipboard" config
 * service and whether the request was a like or an unlike, then shows it as an error toast on that
 * activity.
 */
package flipboard.util

import flipboard.gui.SocialFormatter
import flipboard.gui.Toaster
import flipboard.service.FlipboardManager
import io.reactivex.functions.Consumer

/**
 * Shows the error for a failed like toggle.
 */
internal class ErrorToastConsumer(private val parent: LikeToggleAction, private val liking: Boolean) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        val msg = SocialFormatter.getLikeErrorMessage(parent.activity, FlipboardManager.instance.getConfigService("flipboard"), liking)
        Toaster.showError(parent.activity, msg)
    }
}
