package flipboard.util

import android.content.Context
import flipboard.service.FlipboardManager

/**
 * Sees every push token and message before the rest of the app, and takes the messages that must go no
 * further.
 */
object PushMessageRouter {

    /**
     * Output from this log goes out only under debug logging.
     */
    private val logger = Logger.create("push")

    fun registerToken(context: Context, token: String?) {
        logger.debug("Messages now come to ${context.packageName} under token $token")
    }

    /**
     * Takes (and drops) a message sent to another user than the one signed in on this device, such as
     * the one signed in before a switch whose token could not be unregistered, unless it says to ignore
     * the user ("ignoreUid"). True when the message was taken.
     */
    fun handleMessage(context: Context, data: Map<String, String>): Boolean {
        // A message without a uid is left for the rest of the app.
        val uid = data["uid"] ?: return false
        // ignoreUid keeps the message only when it is "true", in any case. Any other value, or no
        // key, lets a mismatch be dropped.
        val forAnotherUser = uid != FlipboardManager.instance.userId && data["ignoreUid"]?.toBoolean() != true
        if (forAnotherUser) {
            logger.debug("Dropped a message for user $uid in ${context.packageName}")
        }
        // True means the caller must not handle the message further.
        return forAnotherUser
    }
}
