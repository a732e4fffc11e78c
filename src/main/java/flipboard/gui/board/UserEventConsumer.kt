/*
 * Routes user-bus messages to profile reloads: magazine changes fetch magazines again with no url,
 * metric changes reread the local like and flip counts (0 when absent), and community group
 * updates reload groups; other messages are ignored.
 */
package flipboard.gui.board

import flipboard.service.User
import io.reactivex.functions.Consumer

internal class UserEventConsumer(private val page: ProfilePageView) : Consumer<User.Event> {

    override fun accept(userEvent: User.Event) {
        when (userEvent.message) {
            User.Message.MAGAZINES_CHANGED -> ProfilePageView.loadMagazinesOf(page, null)
            User.Message.METRICS_CHANGED -> {
                ProfilePageView.getMetricBarOf(page).setMetricValue("favorite", ProfilePageView.getPreferencesOf(page).getInt("local_like_count", 0))
                ProfilePageView.getMetricBarOf(page).setMetricValue("articles", ProfilePageView.getPreferencesOf(page).getInt("local_flip_count", 0))
            }
            User.Message.COMMUNITY_GROUP_UPDATED -> ProfilePageView.reloadGroupsOf(page)
            else -> {
            }
        }
    }
}
