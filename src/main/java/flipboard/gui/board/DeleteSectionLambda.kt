package flipboard.gui.board

/** Deletes the section and passes the new favorites list to the controller. */
class DeleteSectionLambda(internal val owner: SectionActionClickListener) : Function0<Unit> {

    override fun invoke() {
        // Uses "edit_home" as the source. The resulting favorites list is passed on through
        // FavoritesListConsumer.
        SectionEventLogger.deleteSection(owner.section, owner.owner.holder.controller.activity, owner.section.getUnfollowInfo(),
                owner.owner.holder.controller.logTypeString, "edit_home", FavoritesListConsumer(this))
    }
}
