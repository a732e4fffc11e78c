package flipboard.util

import android.app.Activity
import flipboard.service.FlipboardManager

object MagazineUtil {

    /** Takes the magazine off the user's magazines on the device and closes the screen it was shown on. */
    @JvmStatic
    fun removeMagazine(activity: Activity?, magazineId: String?) {
        // Filters by remote id, so duplicates go too. A null id takes away only magazines without
        // a remote id.
        val user = FlipboardManager.instance.user
        user.setMagazines(user.magazines.filter { it.remoteid != magazineId })
        // A null activity leaves the removal done and closes nothing.
        activity?.finish()
    }
}
