package flipboard.gui.board

import android.support.v4.app.DialogFragment
import flipboard.gui.dialog.DialogListener

/** Dismisses the given dialog. */
public class DismissDialogCallback: DialogListener() {
    public override fun onPositiveClicked(dialog: DialogFragment) {
        // dismiss is called as it stands; no other step runs.
        dialog.dismiss()
    }
}
