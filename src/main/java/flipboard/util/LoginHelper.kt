package flipboard.util

import android.content.Intent
import flipboard.activities.ActivityLogger
import flipboard.app.R
import flipboard.service.FlipboardManager
import flipboard.service.login.SsoLoginDelegate

/**
 * Sign-in: says which sign-in services the device offers, and hands the outcome of a login to the
 * one who asked for it. Signing in with Google, Facebook, Twitter or Samsung, and saved credentials,
 * are services of others that this build doesn't have: they are reported unavailable.
 */
class LoginHelper(private val activity: ActivityLogger, private val inBriefing: Boolean, private val ssoDelegate: SsoLoginDelegate) {

    /**
     * Always false: Google sign-in is never set up.
     */
    fun setUpGoogleSignIn(requestCode: Int) = false

    fun isFacebookAvailable() = false

    fun isTwitterAvailable() = false

    fun setUpSamsungSignIn(signInRequestCode: Int, accountRequestCode: Int) = false

    /**
     * Each sign-in fails at once through the delegate, with the service's id and the error code
     * "unavailable".
     */
    fun signInWithGoogle() = unavailable("googleplus")

    fun signInWithFacebook() = unavailable("facebook")

    fun signInWithTwitter() = unavailable("twitter")

    fun signInWithSamsung() = unavailable("samsung")

    private fun unavailable(serviceId: String) =
            ssoDelegate.onSsoFailure(serviceId, activity.getString(R.string.sso_unavailable), "unavailable")

    /** Offers saved credentials to pick from; returns whether it did. */
    fun requestSavedCredentials(signIn: Boolean, requestCode: Int, resolveRequestCode: Int, onCredential: (AccountHelper.Credential?) -> Unit) = false

    /** No sign-in screen of another service is started here, so no result is this helper's to handle. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false

    /**
     * The only login type this helper reports.
     */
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
        /**
         * The sync callback is told before the login callback. Both are on the main thread when
         * onMainThread is set.
         */
        fun onLoginSucceeded(callback: LoginCallback, type: LoginType, onMainThread: Boolean, syncCallback: SyncCallback?) =
                deliver(onMainThread) {
                    // With no sync callback, only the login callback is told.
                    syncCallback?.onSyncFinished()
                    callback.onLoginSucceeded(type)
                }

        fun onLoginFailed(callback: LoginCallback, type: LoginType, message: String?, errorCode: String?, onMainThread: Boolean) =
                deliver(onMainThread) { callback.onLoginFailed(type, message, errorCode) }

        private fun deliver(onMainThread: Boolean, block: () -> Unit) {
            // Otherwise the block runs at once on the calling thread.
            if (onMainThread) FlipboardManager.instance.runOnMainThread(block) else block()
        }
    }
}
