package flipboard.createMagazine

import core.sources.SourcePresenter
import flipboard.service.Section

/**
 * Sets a newly selected section on the source and navigates back in the [CreateCustomMagazineActivity].
 */
internal class SectionSelectedHandler(
    private val activity: CreateCustomMagazineActivity,
    private val source: SourcePresenter
) :
    Function1<Section, Unit> {
    /**
     * The section is set before navigating back so the previous step sees the updated source.
     */
    override fun invoke(section: Section) {
        source.setSection(section)
        activity.navigateBack()
    }
}
