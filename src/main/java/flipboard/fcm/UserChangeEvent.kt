package flipboard.fcm

import flipboard.service.User

/**
 * Previous is null when no earlier user existed; token may be null.
 */
class UserChangeEvent(
    private val current: User,
    private val previous: User?,
    private val token: String?
) : FcmEvent()
