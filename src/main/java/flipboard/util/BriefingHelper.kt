package flipboard.util

import android.content.Context
import android.preference.PreferenceManager

/**
 * What the Briefing edition of the app has taken over.
 */
object BriefingHelper {

    /** Whether Briefing shows the app's push messages itself (its setting, kept in the app's preferences). */
    fun handlesNotifications(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_briefing_handles_notifications", false)
}
