package core.util

import android.content.SharedPreferences

/**
 * Reads of the app's shared preferences that tolerate a missing value; formatting of texts.
 */
object PreferenceUtil {

    @JvmStatic
    fun getString(preferences: SharedPreferences, key: String): String? = preferences.getString(key, null)

    @JvmStatic
    fun getStringSet(preferences: SharedPreferences, key: String): Set<String>? = preferences.getStringSet(key, null)

    /** The format with its placeholders filled in. */
    @JvmStatic
    fun format(format: String, vararg args: Any?): String = String.format(format, *args)

    /** The stored value as a stream of one: "" when none is stored. */
    @JvmStatic
    fun toObservable(value: String?): io.reactivex.Observable<String> = io.reactivex.Observable.just(value ?: "")
}
