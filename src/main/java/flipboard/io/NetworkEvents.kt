package flipboard.io

import flipboard.service.FlipboardManager
import io.reactivex.Observable

/** What the network did: came up ([ConnectedEvent]) or went down ([DisconnectedEvent]). */
sealed class NetworkEvent

/**
 * Carries no data; events are told apart by their type.
 */
class ConnectedEvent : NetworkEvent()

class DisconnectedEvent : NetworkEvent()

/** The network's comings and goings, as the app's NetworkManager sees them. */
object NetworkEvents {
    /**
     * Which events arrive, and when, is decided by NetworkManager.
     */
    fun observe(): Observable<NetworkEvent> = FlipboardManager.getInstance().networkManager.events()
}
