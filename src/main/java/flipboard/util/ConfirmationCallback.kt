/*
 * Toggles the like on the item through SocialHelper only when the dialog's confirm button was
 * clicked; a false result does nothing.
 */
package flipboard.util

import flipboard.activities.ActivityLogger
import flipboard.model.FeedItem
import flipboard.service.Section

internal class ConfirmationCallback(private val activity: ActivityLogger, private val section: Section,
                                    private val item: FeedItem, private val primaryItem: FeedItem,
                                    private val navFrom: String) : (Boolean) -> Unit {
    override fun invoke(confirmClicked: Boolean) {
        if (confirmClicked) {
            SocialHelper.toggleLike(activity, section, item, primaryItem, navFrom)
        }
    }
}
