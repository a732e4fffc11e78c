/*
 * Main-thread task run after a successful native login. It dismisses the authenticating dialog,
 * shows a success toast, passes the user data to the login screen and logs the service name.
 */
package flipboard.activities;

import core.R;
import flipboard.model.UserInfo;
import flipboard.service.DialogHelper;

class LoginSuccessRunnable implements Runnable {
    final LoginCallback callback;
    final UserInfo info;

    LoginSuccessRunnable(LoginCallback callback, UserInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        DialogHelper.dismissDialog(callback.hostActivity, "authenticating");
        callback.activity.getToastManager().showMessage(callback.activity.getString(R.string.native_sign_in_progress_login_succeeded));
        callback.activity.onLoginSucceeded(this.info.get());
        ServiceLoginActivity.log.info("native login, service: %s", callback.activity.serviceName);
    }
}
