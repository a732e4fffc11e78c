package base.experiments

import flipboard.service.AppPreferences

/**
 * Keeps the experiment groups the server placed the user in.
 */
object ExperimentManager {

    /** Stores each experiment's group, keyed by experiment id; the server's latest word replaces older ones. */
    fun setExperiments(experiments: Map<String, String>?) {
        val editor = AppPreferences.get().edit()
        // A null map stores nothing. Experiments left out of the map keep their previously stored
        // groups.
        experiments?.forEach { (experimentId, groupId) -> editor.putString("server_experiment_$experimentId", groupId) }
        editor.apply()
    }
}
