/*
 * Main-thread task run after a failed login. It dismisses the authenticating dialog and shows a
 * login-failed toast message.
 */
package flipboard.activities;

import core.R;
import flipboard.service.DialogHelper;

class LoginFailedRunnable implements Runnable {
    final LoginCallback callback;

    LoginFailedRunnable(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        DialogHelper.dismissDialog(this.callback.hostActivity, "authenticating");
        this.callback.activity.getToastManager().showMessage(this.callback.activity.getString(R.string.native_sign_in_progress_login_failed));
    }
}
