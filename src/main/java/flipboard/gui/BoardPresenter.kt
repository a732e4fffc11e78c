package flipboard.gui

import flipboard.service.Section
import io.reactivex.functions.Consumer

/** Shows the boards the user makes. */
interface BoardPresenter {
    fun showBoard(board: Section)
}

/** Shows the loaded board, or the board as made when the load found none. */
internal class BoardSectionMapper(private val creator: BoardCreator, private val section: Section) : Consumer<List<Section>> {
    /**
     * An empty list shows the section passed in.
     */
    override fun accept(loaded: List<Section>) = creator.presenter.showBoard(loaded.firstOrNull() ?: section)
}
