/*
 * Keeps engagement signals in shared preferences: when the last crash was, how many detail views
 * happened since it, and recent launch timestamps. isHappyUser compares these with the config
 * thresholds. A synchronized flag holds one pending prompt that is cleared when read.
 */
package flipboard.util

import android.annotation.SuppressLint

import core.util.PreferenceUtil
import flipboard.service.AppConfig
import flipboard.service.AppPreferences
import flipboard.service.FlipboardManager

object UserEngagement {
    /**
     * Reading the flag resets it to false.
     */
    @JvmStatic @get:Synchronized
    @set:Synchronized
    var isPendingPrompt = false
        get() {
            // Reading and clearing happen together under the lock, so when two callers race only
            // one of them gets true.
            val pending = field
            field = false
            return pending
        }

    @JvmStatic
    val isHappyUser: Boolean
        get() {
            val prefs = FlipboardManager.instance.sharedPreferences
            val settings = AppConfig.getConfigSetting()
            var lastCrash = prefs.getLong("happy_user_key_last_crash", 0)
            // With no stored crash time, the first check stores the current time, so the days
            // since the last crash are counted from that first check.
            if (lastCrash == 0L) {
                lastCrash = System.currentTimeMillis()
                FlipboardManager.instance.sharedPreferences.edit().putLong("happy_user_key_last_crash", lastCrash).apply()
            }

            // For example, a 7-day minimum means 7*24*60*60*1000 = 604,800,000 ms must have passed
            // since the last crash. All four conditions must hold.
            return System.currentTimeMillis() - lastCrash >= settings.happyUserMinimumDaysSinceLastCrash * 24 * 60 * 60 * 1000L &&
                    prefs.getInt("happy_user_key_detail_views_since_last_crash", 0) >= settings.happyUserMinimumDetailViewsSinceLastCrash &&
                    (!settings.happyUserHasOwnLocale || LocaleHelper.hasOwnLocale()) &&
                    countActiveUserLaunches() >= settings.activeUserMinimumAppUsesLastPeriod
        }

    @JvmStatic
    fun trimActiveUserLaunches() {
        val sp = AppPreferences.getPreferences()
        val launches = PreferenceUtil.getStringSet(sp, "active_user_key_app_launches") ?: emptySet()
        val settings = AppConfig.getConfigSetting()
        // With a 30-day period, timestamps older than 2,592,000,000 ms are dropped. toLong throws
        // if a stored entry is not a number.
        val activeLaunches = launches.map { launch -> launch.toLong() }.filterTo(ArrayList()) {
            System.currentTimeMillis() - it < settings.activeUserMinimumAppUsesPeriod * 24 * 60 * 60 * 1000L
        }
        val newLaunches = activeLaunches.map { launch -> launch.toString() }.toMutableSet()
        // The current launch is added after trimming, so it always counts toward the next check.
        newLaunches.add(System.currentTimeMillis().toString())
        FlipboardManager.instance.sharedPreferences.edit().putStringSet("active_user_key_app_launches", newLaunches).apply()
    }

    @SuppressLint("CommitPrefEdits")
    @JvmStatic
    fun resetHappyUserCrash() {
        // commit() writes synchronously. Removing the key makes the detail-view count start again
        // from the default of 0.
        FlipboardManager.instance.sharedPreferences.edit().putLong("happy_user_key_last_crash", System.currentTimeMillis()).remove("happy_user_key_detail_views_since_last_crash").commit()
    }

    @JvmStatic
    fun incrementDetailViews() {
        // A missing key reads as 0, so the first call stores 1.
        FlipboardManager.instance.sharedPreferences.edit().putInt("happy_user_key_detail_views_since_last_crash", FlipboardManager.instance.sharedPreferences.getInt("happy_user_key_detail_views_since_last_crash", 0) + 1).apply()
    }

    private fun countActiveUserLaunches(): Int {
        val launches = PreferenceUtil.getStringSet(AppPreferences.getPreferences(), "active_user_key_app_launches")
        // A missing set counts as zero launches.
        return launches?.size ?: 0
    }
}
