/*
 * Reacts to the user's section events for one FollowButton and ignores events for other sections.
 */
package flipboard.gui

import core.res.R
import flipboard.service.User
import flipboard.util.ViewUtil
import io.reactivex.functions.Consumer

internal class FollowResultConsumer(private val button: FollowButton) : Consumer<User.SectionEvent> {

    override fun accept(event: User.SectionEvent) {
        val eventSection = event.section
        // Events with no section are dropped, as are all events when the button has no section.
        if (eventSection != null) {
            val eventSectionId = eventSection.sectionId
            val buttonSection = button.section
            if (buttonSection != null && buttonSection.matchesRemoteId(eventSectionId)) {
                // A failed sync shows a generic error toast and keeps the button as it is;
                // otherwise the follow state is updated only when the button has no service.
                if (event.message === User.Message.SYNC_FAILED) {
                    Toaster.showError(ViewUtil.getActivity(button), button.resources.getString(R.string.generic_social_error_message_generic))
                } else if (button.service == null) {
                    button.updateFollowState(button.sectionFollowedListener, eventSection.isFollowing)
                }
            }
        }
    }
}
