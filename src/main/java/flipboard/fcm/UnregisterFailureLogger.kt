package flipboard.fcm

import flipboard.util.Logger
import io.reactivex.functions.Consumer

/**
 * Logs a failure to unregister the notification.
 */
internal val UnregisterFailureLogger: Consumer<Throwable> = Consumer {
    // Failure is only logged; unregistration is never retried.
    Logger.main.error("unregisterNotification failed: %s", it)
}
