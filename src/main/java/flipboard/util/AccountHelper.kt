package flipboard.util

import core.util.observeOnMain
import core.util.subscribeOnIo
import flipboard.model.UserInfo
import flipboard.app.R
import flipboard.io.SyncManager
import core.util.rx.ObserverAdapter
import android.support.v4.app.FragmentActivity
import flipboard.gui.dialog.DialogListener
import flipboard.service.DialogHelper
import flipboard.service.FlipboardManager
import flipboard.toolbox.usage.UsageEvent
import io.reactivex.Observable

/**
 * The user's Flipboard account: signing in, creating one.
 */
object AccountHelper {

    enum class SignInMethod { flipboard, google, facebook, twitter, samsung }

    /** What a login was made with, when it came from saved credentials. */
    class Credential(val email: String?, val password: String?, val name: String?, val idToken: String?)

    /** Told how signing in or creating an account ended. */
    interface LoginDelegate {
        fun onLoginSuccess(signInMethod: SignInMethod, loggedIntoExistingAccount: Boolean, credential: Credential?)

        fun onLoginError(message: String?)
    }

    @JvmStatic
    fun isAnonymous(): Boolean = FlipboardManager.instance.user.isAnonymous

    /** Signs in to an existing account by email or username. */
    fun signIn(usernameOrEmail: String, password: String, idToken: String?, saveCredential: Boolean, delegate: LoginDelegate) =
            login(FlipboardManager.instance.flap.login(usernameOrEmail, password), true, delegate)

    /** Creates a new account and signs in to it. */
    fun createAccount(email: String, password: String, realName: String?, idToken: String?, delegate: LoginDelegate) =
            login(FlipboardManager.instance.flap.createAccount(email, password, realName), false, delegate)

    private fun login(request: Observable<UserInfo>, existingAccount: Boolean, delegate: LoginDelegate) {
        val callback = object : LoginHelper.LoginCallback {
            override fun onLoginSucceeded(type: LoginHelper.LoginType) =
                    delegate.onLoginSuccess(SignInMethod.valueOf(type.name), existingAccount, null)

            override fun onLoginFailed(type: LoginHelper.LoginType, message: String?, errorCode: String?) =
                    delegate.onLoginError(message)
        }
        request.subscribeOnIo().observeOnMain().subscribe(LoginResponseHandler(callback, null), LoginErrorHandler(callback))
    }

    /** Signing in with a token of another service needs that service, which this build doesn't have. */
    fun signInWithSso(serviceId: String, token: String, tokenSecret: String?, apiServerUrl: String?, loginOnly: Boolean, delegate: LoginDelegate) =
            delegate.onLoginError(FlipboardManager.instance.appContext.getString(R.string.sso_unavailable))

    fun signInMethodForService(serviceId: String): SignInMethod = when (serviceId) {
        "googleplus" -> SignInMethod.google
        "facebook" -> SignInMethod.facebook
        "twitter" -> SignInMethod.twitter
        "samsung" -> SignInMethod.samsung
        else -> SignInMethod.flipboard
    }

    fun logSignInFailure(reason: String?, method: SignInMethod, loginOnly: Boolean) =
            UsageEvent.create(UsageEvent.EventAction.sign_in_failure, UsageEvent.EventCategory.general)
                    .set(UsageEvent.CommonEventData.method, method.name)
                    .set(UsageEvent.CommonEventData.type, if (loginOnly) "login" else "signup")
                    .set(UsageEvent.CommonEventData.target_id, reason)
                    .submit()

    /** After a login that Briefing asked for, the user's following comes from the server. */
    fun setUpAccountAfterLogin(loggedIntoExistingAccount: Boolean, navFrom: String) {
        SyncManager.refresh().subscribe(ObserverAdapter())
    }

    /** Shows the service's note for those who just connected it, if its config has one; returns whether it shows. */
    @JvmStatic
    fun showServiceDialog(activity: FragmentActivity, serviceId: String, cancelable: Boolean, listener: DialogListener): Boolean {
        val service = FlipboardManager.instance.getConfigService(serviceId)
        service?.loginMessage?.let { DialogHelper.showDialog(activity, "service_dialog", service.name, it, cancelable, listener) }
        return service?.loginMessage != null
    }
}
