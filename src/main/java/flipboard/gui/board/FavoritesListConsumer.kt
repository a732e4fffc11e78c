/*
 * Receives the favorites list produced after a section is deleted and passes it to the board
 * controller reached through the delete lambda's owner chain.
 */
package flipboard.gui.board

import flipboard.service.Section

/** Handle the updated favorites list result. */
class FavoritesListConsumer(internal val owner: DeleteSectionLambda) : Function1<List<Section>, Unit> {

    /**
     * invoke only delegates, so onFavoritesChanged can also be called directly.
     */
    override fun invoke(newFavoritesList: List<Section>) {
        onFavoritesChanged(newFavoritesList)
    }

    fun onFavoritesChanged(newFavoritesList: List<Section>) {
        SectionBoardController.setFavorites(owner.owner.owner.holder.controller, newFavoritesList)
    }
}
