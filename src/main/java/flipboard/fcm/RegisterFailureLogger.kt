package flipboard.fcm

import flipboard.util.Logger
import io.reactivex.functions.Consumer

/**
 * Logs a failed notification registration
 */
internal val RegisterFailureLogger: Consumer<Throwable> = Consumer {
    // Failure leaves the registered flag false, so a later call may retry.
    Logger.main.error("registerNotification failed: %s", it)
}
