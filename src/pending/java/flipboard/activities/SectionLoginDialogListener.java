package flipboard.activities;

import android.support.v4.app.h_2;

import flipboard.gui.dialog.DialogEventListener;

class SectionLoginDialogListener extends DialogEventListener {
    final SectionLoadRunnable callback;

    SectionLoginDialogListener(SectionLoadRunnable callback) {
        this.callback = callback;
    }

    @Override
    public void onDialogFinished(h_2 dialog) {
        this.callback.callback.finishLogin();
    }
}
