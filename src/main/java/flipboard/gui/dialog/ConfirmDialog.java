/*
 * Holds the dialog's texts and listener in fields set before showing, and builds a support
 * AlertDialog from them in onCreateDialog. Button clicks and the final dismiss are passed to the
 * DialogListener, if one is set.
 */
package flipboard.gui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/** Asks the user to confirm: a title, a message, a positive and a negative button, told to the listener. */
public class ConfirmDialog extends DialogFragment {
    private String title;
    private String message;
    private int positiveButtonText;
    private int negativeButtonText;
    /**
     * May stay null; then a click only closes the dialog.
     */
    private DialogListener listener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveButtonText(int textRes) {
        positiveButtonText = textRes;
    }

    public void setNegativeButtonText(int textRes) {
        negativeButtonText = textRes;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext throws if the fragment is not attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message);
        // An unset text id stays 0, so that button is left out.
        if (positiveButtonText != 0) {
            builder.setPositiveButton(positiveButtonText, (dialog, which) -> {
                if (listener != null) {
                    listener.onPositiveClicked(this);
                }
            });
        }
        if (negativeButtonText != 0) {
            builder.setNegativeButton(negativeButtonText, (dialog, which) -> {
                if (listener != null) {
                    listener.onNegativeClicked(this);
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A button click closes the AlertDialog, so onPositiveClicked or onNegativeClicked comes
        // before this onDialogFinished.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogFinished(this);
        }
    }
}
