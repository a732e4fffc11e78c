package flipboard.createMagazine

import core.sources.SelectedSource

/**
 * Handles updating the current magazine sources.
 */
internal class SourcesChangedHandler(private val activity: CreateCustomMagazineActivity) :
    Function1<List<SelectedSource>, Unit> {
    /**
     * Called with the full current selection; an empty list disables Next.
     */
    override fun invoke(sources: List<SelectedSource>) {
        // only allow going forward if there are sources selected
        activity.setNextButtonEnabled(sources.isNotEmpty())

        // Only remote ids are forwarded, so the activity never holds the SelectedSource objects.
        activity.updateSelectedSources(sources.map { it.remoteId })
    }
}
