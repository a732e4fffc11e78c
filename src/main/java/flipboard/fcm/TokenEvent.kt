/*
 * Event carrying a newly issued FCM token, which may be null.
 */
package flipboard.fcm

class TokenEvent(val token: String?) : FcmEvent()
