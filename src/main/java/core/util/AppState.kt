package core.util

import android.content.SharedPreferences

/**
 * State of the app's process that several parts read.
 */
object AppState {

    private var firstLaunch = false

    /** Called once when the app starts: the very first start of an install is its first launch. */
    fun onAppStart(preferences: SharedPreferences) {
        // The key exists only after the first start, so every later start reads false.
        firstLaunch = !preferences.contains("app_first_launch_time")
        if (firstLaunch) {
            preferences.edit().putLong("app_first_launch_time", System.currentTimeMillis()).apply()
        }
    }

    /** Whether this run of the app is the first since it was installed. */
    fun isFirstLaunch(): Boolean = firstLaunch
}
