package flipboard.fcm

import com.google.firebase.iid.FirebaseInstanceIdService

/**
 * FCM callback for a refreshed token.
 */
class FlipboardFcmInstanceIDService : FirebaseInstanceIdService() {
    /**
     * Any rotation invalidates the server-side registration; the registrar handles the reset.
     */
    override fun onTokenRefresh() {
        FcmRegistrar.onNewToken()
    }
}
