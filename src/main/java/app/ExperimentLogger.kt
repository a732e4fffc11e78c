package app

import flipboard.service.AppPreferences

/**
 * Records which group of an experiment the user was exposed to.
 */
object ExperimentLogger {

    @JvmStatic
    fun log(experimentId: String, groupId: String) {
        // There is one key per experiment, so each call overwrites the group logged before.
        AppPreferences.get().edit().putString("experiment_exposure_$experimentId", groupId).apply()
    }
}
