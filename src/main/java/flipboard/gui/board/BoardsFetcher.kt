/*
 * For each recommended-boards response, loads the cached sections, stores them in sectionsRef
 * through SectionsConsumer, and maps each emission back to the original response, so the sections
 * reach later steps through the holder.
 */
package flipboard.gui.board

import flipboard.io.UserDataCache
import flipboard.model.flapresponse.RecommendedBoards
import flipboard.service.Section
import io.reactivex.Observable
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

internal class BoardsFetcher(val sectionsRef: Ref.ObjectRef<List<Section>>) : Function<RecommendedBoards, Observable<RecommendedBoards>> {
    override fun apply(bodyResponse: RecommendedBoards): Observable<RecommendedBoards> {
        return UserDataCache.loadSections()
                .doOnNext(SectionsConsumer(this))
                .map(BoardsMapper(bodyResponse))
    }
}
