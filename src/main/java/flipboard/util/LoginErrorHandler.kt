/*
 * Chooses an offline message when the network manager reports no connection, and a generic
 * try-again message otherwise. It then reports a failed flipboard login with that message, no
 * error code, and the flag true.
 */
package flipboard.util

import base.res.R
import flipboard.service.FlipboardManager
import io.reactivex.functions.Consumer

/**
 * Handles errors of the login request.
 */
internal class LoginErrorHandler(private val loginCallback: LoginHelper.LoginCallback) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        val errorMessage: String
        if (!FlipboardManager.instance.networkManager.isConnected) {
            errorMessage = FlipboardManager.instance.appContext.getString(R.string.fl_account_login_failed_offline_message)
        } else {
            errorMessage = FlipboardManager.instance.appContext.getString(R.string.please_try_again_later)
        }
        LoginHelper.onLoginFailed(loginCallback, LoginHelper.LoginType.flipboard, errorMessage, null , true)
    }
}
