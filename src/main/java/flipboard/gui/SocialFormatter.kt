/*
 * Picks the like or unlike error string and formats it with the service's name, passing null when
 * there is no service.
 */
package flipboard.gui

import android.content.Context
import flipboard.app.R
import flipboard.model.ConfigService

object SocialFormatter {
    fun getLikeErrorMessage(context: Context, service: ConfigService?, liking: Boolean): String =
            context.getString(if (liking) R.string.like_error else R.string.unlike_error, service?.name)
}
