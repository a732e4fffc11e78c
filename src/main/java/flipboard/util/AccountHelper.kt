package flipboard.util

import core.util.observeOnMain
import core.util.subscribeOnIo
import flipboard.model.UserInfo
import flipboard.service.FlipboardManager
import io.reactivex.Observable

/**
 * The user's Flipboard account: signing in, creating one.
 */
object AccountHelper {

    enum class SignInMethod { flipboard }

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
}
