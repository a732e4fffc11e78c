package flipboard.util

import flipboard.service.FlipboardManager

/**
 * Sign-in: hands the outcome of a login to the one who asked for it.
 */
class LoginHelper {

    enum class LoginType { flipboard }

    /** Told how a login ended. */
    interface LoginCallback {
        fun onLoginSucceeded(type: LoginType)

        fun onLoginFailed(type: LoginType, message: String?, errorCode: String?)
    }

    /** Told when the account sync that follows a login has finished. */
    interface SyncCallback {
        fun onSyncFinished()
    }

    companion object {
        fun onLoginSucceeded(callback: LoginCallback, type: LoginType, onMainThread: Boolean, syncCallback: SyncCallback?) =
                deliver(onMainThread) {
                    syncCallback?.onSyncFinished()
                    callback.onLoginSucceeded(type)
                }

        fun onLoginFailed(callback: LoginCallback, type: LoginType, message: String?, errorCode: String?, onMainThread: Boolean) =
                deliver(onMainThread) { callback.onLoginFailed(type, message, errorCode) }

        private fun deliver(onMainThread: Boolean, block: () -> Unit) {
            if (onMainThread) FlipboardManager.instance.runOnMainThread(block) else block()
        }
    }
}
