package flipboard.gui.dialog;

import android.support.v4.app.DialogFragment;

/** Receives the clicks on a dialog's buttons. */
public abstract class DialogListener {

    /** The positive (confirm) button of the dialog was clicked. */
    public abstract void onPositiveClicked(DialogFragment dialog);

    /** The negative (cancel) button of the dialog was clicked. */
    public abstract void onNegativeClicked(DialogFragment dialog);
}
