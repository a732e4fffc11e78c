/*
 * On confirmation, unfollows the section for the current user, passing the button's origin, its ad
 * and the section's unfollow ad metric, then shows a short success message on the button.
 */
package flipboard.gui

import android.support.design.widget.Snackbar
import android.support.v4.app.DialogFragment
import core.res.R
import flipboard.gui.dialog.DialogListener
import flipboard.service.FlipboardManager
import flipboard.service.Section
import core.util.AndroidUtil

class UnfollowDialog(private val button: FollowButton,
                     private val section: Section) : DialogListener() {
    override fun onPositiveClicked(dialog: DialogFragment) {
        FlipboardManager.instance.user.unfollowSection(section, true,
                button.from,
                section.adMetricValues?.unfollow,
                button.ad)
        // The message shows right after the request is made, without waiting for any result.
        AndroidUtil.showMessage(button, button.context, R.string.unfollow_success_title, Snackbar.LENGTH_SHORT)
    }
}
