/*
 * Forwards each selected source to the activity's onSourceSelected.
 */
package flipboard.createMagazine

import core.sources.SourcePresenter

/**
 * Handles configuring a newly selected source.
 */
internal class SourceSelectedHandler(private val activity: CreateCustomMagazineActivity) :
    Function1<SourcePresenter, Unit> {
    override fun invoke(source: SourcePresenter) {
        activity.onSourceSelected(source)
    }
}
