package flipboard.io

import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.toolbox.usage.UsageEvent
import io.reactivex.Observable

object SectionLoader {

    /** The section as the server has it now; the usage event tells what the load came from. */
    fun load(section: Section, navFrom: String): Observable<List<Section>> =
            FlipboardManager.instance.flap.getSections(listOf(section.sectionId)).doOnSubscribe {
                // Runs on every subscription, before the request, so a retry records another enter
                // event.
                UsageEvent.create(UsageEvent.EventAction.enter, UsageEvent.EventCategory.section)
                        .set(UsageEvent.CommonEventData.section_id, section.sectionId)
                        .set(UsageEvent.CommonEventData.nav_from, navFrom)
                        .submit()
            }
}
