package flipboard.gui.board

import flipboard.service.Section
import io.reactivex.functions.Consumer

internal class SectionsConsumer(private val fetcher: BoardsFetcher) : Consumer<List<Section>> {

    override fun accept(sections: List<Section>) {
        // Each emission overwrites the holder, so only the latest section list is kept for code
        // sharing the same ref.
        fetcher.sectionsRef.element = sections
    }

}
