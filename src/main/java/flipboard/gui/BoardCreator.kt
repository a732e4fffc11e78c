/*
 * Maps a section to its loaded section lists, logging a successful exit event first and handing
 * each emitted list to a BoardSectionMapper built from this creator and the section.
 */
package flipboard.gui

import flipboard.io.SectionLoader
import flipboard.model.TopicInfo
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class BoardCreator(val presenter: BoardPresenter, val topicInfo: TopicInfo) :
        Function<Section, Observable<List<Section>>> {
    override fun apply(section: Section): Observable<List<Section>> {
        // The event is submitted when apply runs, before the returned stream is subscribed.
        UsageEvent.create(UsageEvent.EventAction.exit, UsageEvent.EventCategory.section)
                .set(UsageEvent.CommonEventData.section_id, section.sectionId)
                .set(UsageEvent.CommonEventData.success, 1)
                .submit()
        return SectionLoader.load(section, "board_creation")
                .doOnNext(BoardSectionMapper(this, section))
    }
}
