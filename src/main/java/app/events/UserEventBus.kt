package app.events

import core.util.rx.EventBus

/** Something the user did with the account. */
sealed class UserEvent

class UserLoggedInEvent : UserEvent()

class AccountCreatedEvent : UserEvent()

/** The user's sign-ins and sign-ups, for whoever wants to react to them. */
class UserEventBus : EventBus<UserEvent>() {
    companion object {
        @JvmField
        val instance = UserEventBus()
    }
}
