package core.util

import android.content.SharedPreferences

/**
 * Reads of the app's shared preferences that tolerate a missing value.
 */
object PreferenceUtil {

    @JvmStatic
    fun getString(preferences: SharedPreferences, key: String): String? = preferences.getString(key, null)

    @JvmStatic
    fun getStringSet(preferences: SharedPreferences, key: String): Set<String>? = preferences.getStringSet(key, null)
}
