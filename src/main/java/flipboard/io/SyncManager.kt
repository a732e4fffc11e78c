package flipboard.io

import core.util.subscribeOnIo
import flipboard.service.FlipboardManager
import flipboard.service.Section
import io.reactivex.Observable

/**
 * Brings the user's data on the device in step with the server.
 */
object SyncManager {

    /** Fetches the sections the user follows and keeps them in [UserDataCache]. */
    fun refresh(): Observable<List<Section>> =
            FlipboardManager.instance.flap.fetchFollowing().subscribeOnIo().doOnNext { UserDataCache.setFollowing(it) }
}
