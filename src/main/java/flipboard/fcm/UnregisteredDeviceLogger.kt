package flipboard.fcm

import flipboard.service.User
import io.reactivex.functions.Action

/**
 * Logs when a token is successfully unregistered.
 */
internal class UnregisteredDeviceLogger(private val user: User) :
    Action {
    override fun run() {
        // Only runs after the server confirms removal for this user.
        FcmRegistrar.getLogger().debug("Device unregistered on server: $user")
    }
}
