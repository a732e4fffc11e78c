/*
 * Main-thread task that ensures core initialization using the service, then passes the message's
 * data map to FcmRegistrar.
 */
package flipboard.fcm

import com.google.firebase.messaging.RemoteMessage

import flipboard.app.CoreInitializer

internal class MessageHandlerTask(
    private val service: FlipboardFcmMessagingService,
    private val message: RemoteMessage
) : Runnable {
    override fun run() {
        // Runs before FcmRegistrar is touched, because the registrar reads FlipboardManager state.
        CoreInitializer.ensureInitialized(service)
        val data: Map<String, String> = message.data
        FcmRegistrar.onMessageReceived(service, data)
    }
}
