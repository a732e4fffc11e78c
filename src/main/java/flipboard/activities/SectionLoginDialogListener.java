/*
 * Completes the service login once the service dialog finishes.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogListener;

class SectionLoginDialogListener extends DialogListener {
    final SectionLoadRunnable callback;

    SectionLoginDialogListener(SectionLoadRunnable callback) {
        this.callback = callback;
    }

    @Override
    public void onDialogFinished(DialogFragment dialog) {
        this.callback.callback.finishLogin();
    }
}
