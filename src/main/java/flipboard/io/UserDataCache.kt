package flipboard.io

import core.util.rx.EventBus
import flipboard.service.FlipboardManager
import flipboard.service.Section
import io.reactivex.Observable

/**
 * The user's data kept on the device: the sections the user follows. Each change is posted on
 * [eventBus].
 */
object UserDataCache {

    @JvmStatic
    val eventBus = EventBus<List<Section>>()

    /**
     * Volatile so a list set on the IO thread by SyncManager is seen by readers on other threads.
     */
    @JvmStatic
    @Volatile
    var following: List<Section> = emptyList()
        private set

    fun setFollowing(sections: List<Section>) {
        // Stored before posting, so subscribers that read following get the new list.
        following = sections
        eventBus.post(sections)
    }

    /** The cached sections, read when subscribed to. */
    fun loadSections(): Observable<List<Section>> = Observable.fromCallable { following }

    /** The user's own magazines, which the user may delete. */
    val magazines = OwnMagazines()

    class OwnMagazines {
        // Matches by id among the user's own magazines, so any other section gives false.
        fun canRemove(section: Section) = FlipboardManager.instance.user.magazines.any { it.remoteid == section.sectionId }
    }

    /** Deletes the magazine on the server, asked for from the page navFrom; the result is the user's magazines left. */
    fun removeMagazine(section: Section, navFrom: String): Observable<List<Section>> =
            FlipboardManager.instance.flap.deleteMagazine(section.sectionId, navFrom)
}
