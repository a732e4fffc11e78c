package flipboard.gui.board

import flipboard.activities.ActivityLogger
import flipboard.gui.dialog.LoadingDialog

/** Shows the dialog while the magazine is being edited. */
internal class ShowEditingMagazineRunnable(private val dialog: LoadingDialog, private val activity: ActivityLogger) : Runnable {

    override fun run() {
        // The tag "editing_magazine" identifies this dialog in the fragment manager.
        dialog.show(activity.supportFragmentManager, "editing_magazine")
    }

}
