package flipboard.createMagazine

import flipboard.activities.ActivityLogger

/**
 * Handles a back press by navigating back.
 */
internal class ConfirmActionHandler(private val activity: CreateCustomMagazineActivity) :
    ActivityLogger.BackPressListener {
    /**
     * Returning true consumes the back press after the activity has navigated back.
     */
    override fun onBackPressed(): Boolean {
        activity.navigateBack()
        return true
    }
}
