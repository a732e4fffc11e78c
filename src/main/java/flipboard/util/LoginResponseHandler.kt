/*
 * On an unsuccessful response, maps the error code to a message and reports a failed login. On
 * success, it applies the experiments, builds a User from the nested or top-level info, switches
 * to that user, and starts the user sync and a SyncManager refresh. Login success is not reported
 * here: a SyncStatusListener registered at the end reports it once the sync finishes, passing on
 * this handler's callbacks.
 */
package flipboard.util

import base.experiments.ExperimentManager
import base.res.R
import core.util.rx.ObserverAdapter
import flipboard.io.SyncManager
import flipboard.model.UserInfo
import flipboard.service.FlipboardManager
import flipboard.service.User
import io.reactivex.functions.Consumer

/**
 * Handles the login response.
 */
internal class LoginResponseHandler(internal val loginCallback: LoginHelper.LoginCallback, internal val syncCallback: LoginHelper.SyncCallback?) : Consumer<UserInfo> {
    override fun accept(userInfo: UserInfo?) {
        // userInfo is required; the !! throws if it is null.
        if (!userInfo!!.success) {
            val errorMessage: String

            // For example, code 1107 with a login-detail error of 3111 shows the server's own
            // errormessage. Code 1102 with any other detail shows the generic unauthorized text.
            // Any other code, such as 500, shows try-again.
            when (userInfo.errorcode) {
                1102, 1107 -> {
                    val details = userInfo.loginDetails
                    errorMessage = if (details != null && details.error == 3111) {
                        userInfo.errormessage
                    } else {
                        FlipboardManager.instance.appContext.getString(R.string.generic_unauthorized_err_msg)
                    }
                }
                else -> errorMessage = FlipboardManager.instance.appContext.getString(R.string.please_try_again_later)
            }
            LoginHelper.onLoginFailed(loginCallback,
                    LoginHelper.LoginType.flipboard, errorMessage, userInfo.errorcode.toString(), true)
        } else {
            ExperimentManager.setExperiments(userInfo.experiments)
            // Use the nested userInfo if there is one, otherwise the response itself
            val userReturned = userInfo.userInfo ?: userInfo
            val flipboardUser = User(userReturned.userid)
            flipboardUser.setServices(userReturned.myServices, userReturned.myReadLaterServices)
            flipboardUser.setMagazines(userReturned.magazines)
            FlipboardManager.instance.switchUser(flipboardUser)

            // The user was logged-in, so try to synchronize the user's account.
            FlipboardManager.instance.user.sync()
            SyncManager.refresh().subscribe(ObserverAdapter())

            val syncStatusListener = SyncStatusListener(this)
            // The observer is added after sync() has been called. The success callback depends on
            // this listener receiving the sync's end message.
            FlipboardManager.instance.user.addObserver(syncStatusListener)
        }
    }
}
