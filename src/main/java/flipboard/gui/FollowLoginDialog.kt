/*
 * Dialog listener that, on a positive click, starts login for the section's service; once login
 * succeeds, LoginFollowHandler sets the button to the requested follow state.
 */
package flipboard.gui

import android.support.v4.app.DialogFragment
import flipboard.activities.ServiceLoginActivity
import flipboard.gui.dialog.DialogListener
import flipboard.service.Section
import flipboard.util.ViewUtil

/**
 * button and following are internal so LoginFollowHandler can read them after login.
 */
class FollowLoginDialog(
        internal val button: FollowButton,
        private val section: Section,
        internal val following: Boolean) : DialogListener() {

    override fun onPositiveClicked(dialog: DialogFragment) {
        ServiceLoginActivity.start(ViewUtil.getActivity(button), "follow_button", section.service, LoginFollowHandler(this))
    }
}
