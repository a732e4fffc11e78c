/*
 * Records the user's answer to the implicit Facebook share dialog, first in the in-memory Facebook
 * setting and then in SharedPreferences. Either button then goes on to share the item through
 * SocialHelper; only the stored choice differs.
 */
package flipboard.util

import android.content.SharedPreferences
import android.support.v4.app.DialogFragment

import flipboard.activities.ActivityLogger
import flipboard.gui.dialog.DialogListener
import flipboard.model.ConfigService
import flipboard.model.FeedItem
import flipboard.service.Section
import flipboard.settings.Facebook

class FacebookShareConfirmListener internal constructor(private val preferences: SharedPreferences,
                                   private val service: ConfigService?, private val item: FeedItem,
                                   private val askFirst: Boolean, private val activity: ActivityLogger,
                                   private val section: Section, private val navFrom: String) : DialogListener() {

    fun setImplicitShareFacebook(share: Boolean) {
        Facebook.implicit_share_facebook = share
        // apply() writes in the background. The in-memory field was set first, so code that reads
        // it sees the new value at once.
        preferences.edit().putBoolean("implicit_share_facebook", share).apply()
        // service must be non-null by this point; the !! throws a NullPointerException otherwise.
        SocialHelper.shareItem(service!!, item, askFirst, activity, section, navFrom)
    }

    override fun onNegativeClicked(dialog: DialogFragment) {
        setImplicitShareFacebook(false)
    }

    override fun onPositiveClicked(dialog: DialogFragment) {
        setImplicitShareFacebook(true)
    }
}
