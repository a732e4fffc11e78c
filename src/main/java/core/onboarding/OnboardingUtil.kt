package core.onboarding

import core.util.rx.EventBus
import flipboard.service.User

/** The app's user changed: another user signed in or up, or the user's profile changed. */
class UserChangedEvent(val user: User)

/**
 * This is a single bus for the whole process, shared by posters and listeners.
 */
object OnboardingUtil {
    /** Every switch of the current user. */
    @JvmStatic
    val userChanges = EventBus<UserChangedEvent>()
}
