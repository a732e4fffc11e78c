/*
 * Receives FCM messages and hands each one to the main thread as a MessageHandlerTask.
 */
package flipboard.fcm

import android.os.Handler
import android.os.Looper

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Handles incoming push notifications from the FCM push infrastructure.
 */
class FlipboardFcmMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Posting to the main looper means FcmRegistrar.onMessageReceived runs on the main thread,
        // not on the service's callback thread.
        Handler(Looper.getMainLooper()).post(
            MessageHandlerTask(
                this,
                remoteMessage
            )
        )
    }
}
