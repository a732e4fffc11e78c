/*
 * Builds and submits the login screen's usage events; every event goes through one builder that
 * sets the action, a first-launch or general category, the type and the nav source. The method
 * last tapped is kept in shared state so that currentMethod can report it later; it is null until
 * the first tap, and each later tap replaces it.
 */
package flipboard.util

import flipboard.activities.ActivityLogger
import flipboard.app.R
import flipboard.service.FlipboardManager
import flipboard.toolbox.usage.UsageEvent

/** Usage events of the login screen. */
object LoginUsage {
    /**
     * Held for the life of the process and written only by trackSignInTap.
     */
    private var method: AccountHelper.SignInMethod? = null

    private fun event(action: UsageEvent.EventAction, inFirstLaunch: Boolean, type: String?, navFrom: String?) =
            UsageEvent.create(action, if (inFirstLaunch) UsageEvent.EventCategory.firstlaunch else UsageEvent.EventCategory.general)
                    .set(UsageEvent.CommonEventData.type, type)
                    .set(UsageEvent.CommonEventData.nav_from, navFrom)

    fun trackEnter(inFirstLaunch: Boolean, type: String, navFrom: String?) =
            event(UsageEvent.EventAction.enter, inFirstLaunch, type, navFrom).submit()

    fun trackSignInTap(inFirstLaunch: Boolean, navFrom: String?, method: AccountHelper.SignInMethod) {
        this.method = method
        event(UsageEvent.EventAction.tap_sign_in, inFirstLaunch, null, navFrom).set(UsageEvent.CommonEventData.method, method.name).submit()
    }

    /**
     * target_id is null when success is 0; otherwise it says which kind of account the login
     * reached, so success 1 with loggedIntoExistingAccount false gives new_account.
     */
    fun trackExit(inFirstLaunch: Boolean, type: String, navFrom: String?, method: AccountHelper.SignInMethod?,
                  loggedIntoExistingAccount: Boolean, credential: AccountHelper.Credential?, success: Int) =
            event(UsageEvent.EventAction.exit, inFirstLaunch, type, navFrom)
                    .set(UsageEvent.CommonEventData.method, method?.name)
                    .set(UsageEvent.CommonEventData.target_id, if (success == 0) null else if (loggedIntoExistingAccount) "existing_account" else "new_account")
                    .set(UsageEvent.CommonEventData.success, success)
                    .submit()

    /** The sign-in method the user last tapped. */
    fun currentMethod(): String? = method?.name

    /** Tells the user when the device is offline. */
    fun isOffline(activity: ActivityLogger): Boolean {
        val offline = !FlipboardManager.instance.networkManager.isConnected
        if (offline) activity.toastManager.showMessage(activity.getString(R.string.fl_account_login_failed_offline_message))
        return offline
    }
}
