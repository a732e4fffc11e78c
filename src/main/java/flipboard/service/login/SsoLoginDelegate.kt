package flipboard.service.login

import flipboard.util.AccountHelper

/** Told how a sign-in with another service (Google, Facebook, Twitter, Samsung) went. */
interface SsoLoginDelegate {
    /**
     * tokenSecret and apiServerUrl may be null.
     */
    fun onSsoSuccess(serviceId: String, token: String, tokenSecret: String?, apiServerUrl: String?)

    fun onSsoFailure(serviceId: String, errorMessage: String?, failureReason: String?)

    /**
     * Gets the sign-in method, not the service id, of the cancelled login.
     */
    fun onLoginCancelled(signInMethod: AccountHelper.SignInMethod)

    fun onLoginError(message: String?)
}
