/*
 * Rx Action that dismisses the given loading dialog when run; DeleteMagazineDialogListener uses it
 * as its doFinally step.
 */
package flipboard.gui.board

import flipboard.gui.dialog.LoadingDialog
import io.reactivex.functions.Action

internal class DismissDialogAction(private val dialog: LoadingDialog) : Action {

    override fun run() {
        dialog.dismiss()
    }
}
