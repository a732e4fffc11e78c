package flipboard.gui

import android.support.v4.app.DialogFragment
import flipboard.activities.AccountLoginActivity
import flipboard.activities.ServiceLoginInfo
import flipboard.gui.dialog.DialogListener
import flipboard.service.Section
import flipboard.util.ViewUtil

class FollowLoginDialog(
        internal val button: FollowButton,
        private val section: Section,
        internal val following: Boolean) : DialogListener() {

    /**
     * A login is needed before following; the handler completes the follow once login succeeds.
     */
    override fun onPositiveClick(dialog: DialogFragment) {
        // The "follow_button" string tags where the login started.
        AccountLoginActivity.start(ViewUtil.getActivity(button), "follow_button", ServiceLoginInfo(section.service), LoginFollowHandler(this))
    }
}
