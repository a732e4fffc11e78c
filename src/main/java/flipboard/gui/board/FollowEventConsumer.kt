/*
 * Keeps the profile page in step with follow changes: an added follow sets the "follow" metric
 * from the manager's following list, a removed follow refreshes the header, and other events are
 * ignored.
 */
package flipboard.gui.board

import flipboard.service.FollowEvent
import flipboard.service.FollowAdd
import flipboard.service.FollowRemove
import flipboard.service.FlipboardManager
import io.reactivex.functions.Consumer

internal class FollowEventConsumer(private val page: ProfilePageView) : Consumer<FollowEvent> {

    override fun accept(followEvent: FollowEvent) {
        when (followEvent) {
            is FollowAdd -> {
                val followingCount = FlipboardManager.instance.followingList.size
                // The value shown is the list size minus one, so a list of 5 entries displays 4.
                ProfilePageView.getMetricBarOf(page).setMetricValue("follow", followingCount - 1)
            }
            is FollowRemove -> {
                page.profileHeaderView.refresh(page.context)
            }
        }
    }
}
