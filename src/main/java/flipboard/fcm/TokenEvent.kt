package flipboard.fcm

/**
 * Token may be null if Firebase has not issued one yet.
 */
class TokenEvent(private val token: String?) : FcmEvent()
