package flipboard.util

import android.content.res.Resources
import java.util.Locale

/**
 * The device's locale against the languages the app ships its own strings for.
 */
object LocaleHelper {

    /** Languages the app's resources are written in. */
    private val ownLanguages = setOf(Locale.ENGLISH.language)

    /** Whether the app has its own strings in the device's language. */
    @JvmStatic
    fun hasOwnLocale(): Boolean {
        // First of the system's preferred locales, not any override set for the app. Falls back to
        // the default when the list is empty.
        val locale = Resources.getSystem().configuration.locales[0] ?: Locale.getDefault()
        // Only the language is compared, so en-GB and en-US both count as English.
        return locale.language in ownLanguages
    }
}
