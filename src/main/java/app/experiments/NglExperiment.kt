/*
 * Chooses an NGL variant for the current user, from a stored override group id when overrides are
 * enabled or else by bucketing the user id, and answers whether the experiment is active and
 * whether NGL is used everywhere. Bucketing only picks a variant after setEligibleForNgl(true) has
 * stored the eligibility flag.
 */
package app.experiments

import android.content.SharedPreferences
import app.ExperimentBucketer
import app.ExperimentLogger
import core.util.PreferenceUtil
import flipboard.service.AppPreferences
import flipboard.service.FlipboardManager

/**
 * Class for managing NGL A/B experiment
 */
object NglExperiment {
    private val experimentID = 447

    // Note: 'group' parameter below is analytics internal group numbers
    private enum class NglVariant constructor(val lowerBound: Int, val upperBound: Int, val groupId: Int, val useNglEverywhere: Boolean) {
        /**
         * If the bucketer places a user between 11 and 80, no variant matches and null results.
         */
        COVER_AND_ADD_SELECTIONS_TO_HOME_CAROUSEL(1, 10, 1, true),
        CONTROL_1(81, 90, 2, false),
        CONTROL_2(91, 100, 3, false)
    }

    private fun resolveVariant(): NglVariant? {
        if (FlipboardManager.instance.isPro || FlipboardManager.instance.isEmployee) {
            return null
        }

        if (isEligibleForNgl()) {
            val userId: String = FlipboardManager.instance.userId

            for (variant in NglVariant.values()) {
                // The first match wins and is logged, so every call that resolves a variant logs
                // again.
                if (ExperimentBucketer.isInBucket(experimentID, userId, 100, variant.lowerBound, variant.upperBound)) {
                    ExperimentLogger.log(experimentID.toString(), variant.groupId.toString())
                    return variant
                }
            }
        }
        return null
    }

    private fun getOverrideVariant(): NglVariant? {
        if (FlipboardManager.instance.isNglOverrideEnabled) {
            val preferences: SharedPreferences = AppPreferences.get()
            // A null from getString becomes "0", meaning no override; a non-numeric stored string
            // makes toInt throw.
            val override: Int = (PreferenceUtil.getString(preferences, "pref_key_ngl_experiment_override") ?: "0").toInt()
            if (override != 0) {
                for (variant in NglVariant.values()) {
                    // Matched by groupId, not by range, so a stored 3 selects CONTROL_2 even for
                    // ineligible, pro or employee users.
                    if (variant.groupId == override) {
                        return variant
                    }
                }
                return null
            }
        }
        return null
    }

    fun setEligibleForNgl(eligible: Boolean) {
        val preferences: SharedPreferences = AppPreferences.get()
        val editor: SharedPreferences.Editor = preferences.edit()
        editor.putBoolean("pref_key_eligible_for_ngl_experiment", eligible)
        editor.apply()
    }

    fun isEligibleForNgl(): Boolean {
        val preferences: SharedPreferences = AppPreferences.get()
        return preferences.getBoolean("pref_key_eligible_for_ngl_experiment", false)
    }

    fun isActive(): Boolean {
        // resolveVariant runs before the debug check, so debug builds still log an assignment but
        // always report false; overrides are ignored here.
        return (resolveVariant() != null && !FlipboardManager.isDebugBuild)
    }

    fun shouldUseNglEverywhere(): Boolean {
        if (FlipboardManager.instance.isNglOptedOut) {
            return true
        }

        val variant = getOverrideVariant() ?: resolveVariant()
        return (variant != null && variant.useNglEverywhere)
    }
}
