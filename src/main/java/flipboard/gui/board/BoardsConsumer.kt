/*
 * Final step of the boards load: shows the recommended boards, then shows whatever section list
 * the shared holder contains, so the holder must be filled before accept runs.
 */
package flipboard.gui.board

import flipboard.model.flapresponse.RecommendedBoards
import flipboard.service.Section
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

internal class BoardsConsumer(private val fragment: BoardsFragment, private val sectionsRef: Ref.ObjectRef<List<Section>>) : Consumer<RecommendedBoards> {

    override fun accept(recommendedBoards: RecommendedBoards) {
        fragment.showRecommendedBoards(recommendedBoards)
        fragment.showSections(sectionsRef.element)
    }
}
