package flipboard.gui.dialog;

import android.support.v4.app.DialogFragment;

/** Hears what becomes of a dialog: the clicks on its buttons and its end; a listener overrides what it needs. */
public abstract class DialogListener {

    /** The positive (confirm) button of the dialog was clicked. */
    public void onPositiveClicked(DialogFragment dialog) {
    }

    /** The negative (cancel) button of the dialog was clicked. */
    public void onNegativeClicked(DialogFragment dialog) {
    }

    /** The dialog is gone, however it was closed. */
    public void onDialogFinished(DialogFragment dialog) {
    }
}
