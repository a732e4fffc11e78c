/*
 * Shows a TaggedDialog under a tag through the activity's support fragment manager, and dismisses
 * dialog fragments by tag or all at once. Title and message travel in the arguments so the dialog
 * can rebuild after the activity is recreated. The listener is a plain field, so a rebuilt dialog
 * has none.
 */
package flipboard.service;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import flipboard.app.R;
import flipboard.gui.LoadingIndicator;
import flipboard.gui.dialog.DialogListener;

/** The app's dialogs, shown on an activity under a tag by which they are dismissed. */
public final class DialogHelper {

    /** A message with a title and an OK button; without a title, a spinner. */
    public static class TaggedDialog extends DialogFragment {
        /**
         * Set only by showDialog and not saved, so after recreation onDismiss reports to nobody.
         */
        DialogListener listener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String title = getArguments().getString("title");
            String message = getArguments().getString("message");
            // With no title the dialog is a spinner. For example, showDialog(activity, "saving",
            // null, msg, false, l) stays up until dismissDialog(activity, "saving").
            if (title == null) {
                LoadingIndicator spinner = new LoadingIndicator(getActivity());
                spinner.setMessage(message);
                return spinner;
            }
            return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message).setPositiveButton(R.string.ok_button, null).create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Runs on every dismissal: the OK button, a cancel, or dismissDialog.
            if (listener != null) {
                listener.onDialogFinished(this);
            }
        }
    }

    /** Shows the dialog under the tag; the listener hears when it is gone. */
    public static void showDialog(FragmentActivity activity, String tag, String title, String message, boolean cancelable, DialogListener listener) {
        TaggedDialog dialog = new TaggedDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        dialog.setCancelable(cancelable);
        dialog.listener = listener;
        // showNow commits at once, so a dismissDialog right after finds the dialog. Like any
        // commit, it throws if the activity has already saved its state.
        dialog.showNow(activity.getSupportFragmentManager(), tag);
    }

    public static void showErrorDialog(FragmentActivity activity, String title, String message, boolean cancelable) {
        // Every error dialog uses the tag "error", and a second one does not replace a first that
        // is still showing.
        showDialog(activity, "error", title, message, cancelable, null);
    }

    public static void dismissDialog(FragmentActivity activity, String tag) {
        for (Fragment dialog : activity.getSupportFragmentManager().getFragments()) {
            // A null tag matches every DialogFragment, including ones not shown here. Allowing
            // state loss lets this run after the state is saved.
            if (dialog instanceof DialogFragment && (tag == null || tag.equals(dialog.getTag()))) {
                ((DialogFragment) dialog).dismissAllowingStateLoss();
            }
        }
    }

    public static void dismissAllDialogs(FragmentActivity activity) {
        dismissDialog(activity, null);
    }
}
