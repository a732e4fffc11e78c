package flipboard.gui.board

/** Removes the section from home. */
class RemoveFromHomeLambda(val owner: SectionActionClickListener) : Function0<Unit> {

    override fun invoke() {
        // Uses the clicking listener's section, not a captured copy.
        owner.owner.removeFromHome(owner.section)
    }
}
