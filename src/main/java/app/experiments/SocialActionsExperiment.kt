/*
 * Decides whether social actions are shown, bucketing users only while NglExperiment reports
 * active, and defaults to showing them otherwise.
 */
package app.experiments

import app.ExperimentBucketer
import app.ExperimentLogger
import flipboard.service.FlipboardManager

object SocialActionsExperiment {
    private val experimentID = 465

    // Note: 'group' parameter below is analytics internal group numbers
    private enum class SocialActionsVariant constructor(val lowerBound: Int, val upperBound: Int, val groupId: Int,
                                                val showSocialActions: Boolean) {
        /**
         * Buckets 26 to 50 match no variant, which gives null and therefore true, the same result
         * as SHOW_SOCIAL_ACTIONS.
         */
        SHOW_SOCIAL_ACTIONS(1, 25, 1, true),
        CONTROL_1(51,75, 2, false),
        CONTROL_2(76, 100, 3, false)
    }

    private fun resolveVariant(): SocialActionsVariant? {
        // isActive itself resolves the NGL variant, so this call also logs an NGL assignment.
        if (!NglExperiment.isActive()) {
            return null
        }
        val userId = FlipboardManager.instance.userId
        for (variant in SocialActionsVariant.values()) {
            if (ExperimentBucketer.isInBucket(experimentID, userId, 100, variant.lowerBound, variant.upperBound)) {
                ExperimentLogger.log(experimentID.toString(), variant.groupId.toString())
                return variant
            }
        }
        return null
    }

    // no override for this experiment
    private fun getOverrideVariant(): SocialActionsVariant? {
        return null
    }

    fun shouldShowSocialActions(): Boolean {
        val variant = getOverrideVariant() ?: resolveVariant()
        // Only the two control variants yield false.
        return variant?.showSocialActions ?: true
    }

}
