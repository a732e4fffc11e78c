package flipboard.gui.board

import android.support.v4.app.DialogFragment
import flipboard.gui.dialog.DialogCallback

/** Dismisses the given dialog. */
public class DismissDialogCallback: DialogCallback() {
    public override fun onAction(dialog: DialogFragment) {
        // Ha is called as it stands; no other step runs.
        dialog.Ha()
    }
}
