/*
 * Ignores the incoming section list and returns the boards captured at construction for every
 * emission.
 */
package flipboard.gui.board

import flipboard.model.flapresponse.RecommendedBoards
import flipboard.service.Section
import io.reactivex.functions.Function

internal class BoardsMapper(private val boards: RecommendedBoards) : Function<List<Section>, RecommendedBoards> {
    override fun apply(sections: List<Section>): RecommendedBoards {
        return boards
    }

}
