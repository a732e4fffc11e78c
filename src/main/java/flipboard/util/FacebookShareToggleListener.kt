/*
 * Stores the implicit Facebook share choice the same way as FacebookShareConfirmListener. It then
 * runs the supplied onDone callback instead of sharing, on either button.
 */
package flipboard.util

import android.content.SharedPreferences
import android.support.v4.app.DialogFragment

import flipboard.gui.dialog.DialogListener
import flipboard.settings.Facebook

class FacebookShareToggleListener internal constructor(private val preferences: SharedPreferences, private val onDone: () -> Unit) : DialogListener() {
    fun setImplicitShareFacebook(share: Boolean) {
        Facebook.implicit_share_facebook = share
        preferences.edit().putBoolean("implicit_share_facebook", share).apply()
        onDone()
    }

    override fun onNegativeClicked(dialog: DialogFragment) {
        setImplicitShareFacebook(false)
    }

    override fun onPositiveClicked(dialog: DialogFragment) {
        setImplicitShareFacebook(true)
    }
}
