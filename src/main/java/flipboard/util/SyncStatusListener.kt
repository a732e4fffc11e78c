/*
 * Waits for a user sync to end, whether it failed or succeeded. It then removes itself, tells
 * FlipboardManager the sync finished, and reports login success with the parent's callbacks even
 * if the sync failed.
 */
package flipboard.util

import core.util.Observer
import flipboard.service.FlipboardManager
import flipboard.service.User

internal class SyncStatusListener(private val parent: LoginResponseHandler) : Observer<User, User.Message, Any?> {
    override fun onEvent(sender: User, syncStatus: User.Message?, `object`: Any?) {
        if (syncStatus === User.Message.SYNC_FAILED || syncStatus === User.Message.SYNC_SUCCEEDED) {
            // Removed at once, so only the sync that follows the login completes it.
            sender.removeObserver(this)
            FlipboardManager.instance.onSyncFinished()
            LoginHelper.onLoginSucceeded(parent.loginCallback, LoginHelper.LoginType.flipboard, true, parent.syncCallback)
        }
    }
}
