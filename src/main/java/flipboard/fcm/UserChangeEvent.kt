/*
 * Event describing a user switch, with the previous user and the token.
 */
package flipboard.fcm

import flipboard.service.User

class UserChangeEvent(
    val current: User,
    val previous: User?,
    val token: String?
) : FcmEvent()
