/*
 * Coordinates the FCM token and incoming push data for the current user. New tokens, logins, user
 * switches and refreshes all funnel into registerWithFlap or onto the events bus, depending on
 * whether Briefing owns notifications for the user. A persisted flag records that the server
 * already holds the token, and an in-memory flag stops duplicate requests. The request callbacks
 * ClearRegistrationFlag and FlapRegisterSuccessLogger write both flags back through the setters.
 * Incoming data goes to PushMessageRouter first, then to Briefing or the notification displayer.
 */
package flipboard.fcm

import android.content.Context

import com.google.firebase.iid.FirebaseInstanceId

import core.json.JsonParser
import core.util.booleanPreference
import core.util.rx.EventBus
import core.util.rx.ObserverAdapter

import flipboard.model.NotificationMessage
import flipboard.notifications.NotificationDisplayer
import flipboard.service.AppPreferences
import flipboard.service.FlipboardManager
import flipboard.service.User
import flipboard.util.BriefingHelper
import flipboard.util.Logger
import flipboard.util.PushMessageRouter

import io.reactivex.schedulers.Schedulers

object FcmRegistrar {

    private val logger = Logger.create("fcm")

    @JvmStatic
    fun getLogger(): Logger {
        return logger
    }

    /**
     * Briefing-related events (token, user change, data message) are posted here instead of being
     * handled directly; Briefing subscribes to them.
     */
    val events = EventBus<FcmEvent>()

    /**
     * Flag set when we know the server has an active FCM token. This is reset any time the token rotates, and any time the user switches.
     */
    private var fcmRegisteredWithFlap by AppPreferences.getPreferences().booleanPreference()

    /**
     * If true, there's already a registration request in flight.
     */
    private var registrationInProgress = false

    /**
     * ClearRegistrationFlag calls this with false once a request completes or fails, which lets
     * registerWithFlap start another.
     */
    fun setRegistrationInProgress(inProgress: Boolean) {
        registrationInProgress = inProgress
    }

    private var suppressNotifications = false

    /**
     * Only logged-in users are unregistered, and the current token is sent. The result is only
     * logged and nothing waits on it.
     */
    private fun unregisterToken(user: User) {
        if (user.isLoggedIn()) {
            FlipboardManager.instance.flap.unregisterNotificationToken(
                user.uid, token
            )
                .subscribeOn(Schedulers.io())
                .doOnComplete(UnregisteredDeviceLogger(user))
                .doOnError(UnregisterFailureLogger)
                .subscribe(ObserverAdapter())
        }
    }

    /**
     * Handles a newly issued token: resets the registration flag and sends the token on.
     */
    fun onNewToken() {
        logger.debug("Got a new token: $token, user anonymous: ${FlipboardManager.instance.currentUser.isAnonymous()}")
        // Cleared first so registerWithFlap does not skip the new token as already registered.
        fcmRegisteredWithFlap = false
        if (briefingOwnsNotifications(FlipboardManager.instance.currentUser)) {
            logger.debug("Sending token to Briefing")
            events.post(TokenEvent(token))
        } else {
            logger.debug("Sending token to Flipboard")
            registerWithFlap(FlipboardManager.instance.currentUser)
        }
        // Runs whichever branch was taken above, so the router always receives the new token.
        PushMessageRouter.registerToken(
            FlipboardManager.instance.appContext,
            token
        )
    }

    fun setFcmRegistered(registered: Boolean) {
        fcmRegisteredWithFlap = registered
    }

    /**
     * Read fresh on each access and may be null; registerWithFlap captures it once so the null
     * check and the request use the same value.
     */
    @JvmStatic
    val token: String?
        get() = FirebaseInstanceId.getInstance().token

    /**
     * Both conditions must hold. A Briefing install with a logged-in, non-anonymous user still
     * returns false, so Flipboard registers the token.
     */
    private fun briefingOwnsNotifications(user: User): Boolean {
        return FlipboardManager.instance.isBriefingInstall() && user.isAnonymous()
    }

    /**
     * A new user has logged in.
     */
    fun onUserLogin(user: User) {
        registerWithFlap(user)
    }

    /**
     * The user has switched to a new user. Send off the message to the server about it.
     */
    fun onUserSwitched(current: User, previous: User?) {
        // The previous user's token is unregistered before the flag is reset and the new user
        // registers.
        previous?.also {
            unregisterToken(it)
        }
        fcmRegisteredWithFlap = false
        // Posted on every switch, even when Flipboard handles notifications, and the token may be
        // null.
        events.post(UserChangeEvent(current, previous, token))

        // This checks the manager's current user rather than the current parameter.
        if (!briefingOwnsNotifications(FlipboardManager.instance.currentUser)) {
            registerWithFlap(current)
        }
    }

    private fun canShowNotifications(): Boolean {
        // Notifications are blocked only on a Briefing install whose BriefingHelper reports that
        // it handles them.
        return !FlipboardManager.instance.isBriefingInstall() || !BriefingHelper.handlesNotifications(FlipboardManager.instance.appContext)
    }

    /**
     * Register the current FCM token to the currently logged in user.
     */
    @JvmStatic
    fun refreshTokenForCurrentUser() {
        registerWithFlap(FlipboardManager.instance.currentUser)
    }

    fun onMessageReceived(context: Context, data: Map<String, String>) {
        // If the router reports the message as handled, nothing else runs. Otherwise Briefing gets
        // it as an event, or it is displayed when allowed.
        if (!PushMessageRouter.handleMessage(context, data)) {
            if (briefingOwnsNotifications(FlipboardManager.instance.currentUser)) {
                events.post(DataMessageEvent(context, data))
            } else if (canShowNotifications() && !suppressNotifications) {
                NotificationDisplayer.display(context, buildNotificationMessage(data))
            }
        }
    }

    /**
     * Builds a notification message from the data payload.
     */
    private fun buildNotificationMessage(data: Map<String, String>): NotificationMessage {
        val message = NotificationMessage()
        message.uid = data["uid"]
        message.title = data["title"]
        message.alert = data["alert"]
        message.actionURL = data["actionURL"]
        message.ignoreUid = data["ignoreUid"]
        message.smallImage = data["smallImage"]
        message.largeImage = data["largeImage"]
        // A value such as "abc" throws NumberFormatException. The exception is logged and dateSent
        // keeps its default, while the other fields are still filled.
        try {
            val dateSent = data["dateSent"]
            if (dateSent != null) {
                message.dateSent = dateSent.toLong()
            }
        } catch (ex: NumberFormatException) {
            Logger.main.logException(ex)
        }
        message.usage_event_type = data["usage_event_type"]
        message.flab_cell_id = data["flab_cell_id"]
        message.flab_experiment_id = data["flab_experiment_id"]
        try {
            val expireAt = data["expireAt"]
            if (expireAt != null) {
                message.expireAt = expireAt.toLong()
            }
        } catch (ex: NumberFormatException) {
            Logger.main.logException(ex)
        }
        // The group arrives as a JSON string. If parsing yields null, the message's default group
        // is kept.
        val groupString = data["group"]
        if (groupString != null) {
            val group = JsonParser.fromJson(groupString, NotificationMessage.Group::class.java)
            if (group != null) {
                message.group = group
            }
        }
        return message
    }

    /**
     * Synchronized, so concurrent callers cannot both pass the flag check and start two requests.
     */
    @Synchronized
    private fun registerWithFlap(user: User) {
        val fcmToken = token
        if (fcmToken == null) {
            logger.warn("FCM token is null when trying to register")
            return
        }
        logger.debug("Trying to register with flap, already registered: $fcmRegisteredWithFlap, already registering something else: $registrationInProgress")
        // When the flag is already true, for example after a successful request, calls return here
        // until a new token or a user switch clears it. A failed request leaves the flag false, so
        // a later refresh retries.
        if (!fcmRegisteredWithFlap && !registrationInProgress) {
            logger.debug("User logged in: ${user.isLoggedIn()}, can show ${canShowNotifications()}")
            if (user.isLoggedIn() && canShowNotifications() && !briefingOwnsNotifications(user)) {
                // Set before the request starts and cleared in doFinally.
                registrationInProgress = true
                logger.debug("Actually starting to register with flap")
                FlipboardManager.instance.flap
                    .registerNotificationToken(fcmToken)
                    .subscribeOn(Schedulers.io())
                    .compose(
                        FlipboardManager.instance.operationTracker.track(
                            "register fcm " +
                                "token"
                        )
                    )
                    .doOnComplete(FlapRegisterSuccessLogger)
                    .doOnError(RegisterFailureLogger)
                    .doFinally(ClearRegistrationFlag)
                    .subscribe(ObserverAdapter())
            }
        }
    }
}
