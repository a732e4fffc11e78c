/*
 * Receives the result of a native service login and hands it to the main thread. There, a success
 * task or a failure task updates the login screen.
 */
package flipboard.activities;

import flipboard.model.UserInfo;
import flipboard.service.FlapClient;

class LoginCallback extends FlapClient.LoginObserver {
    final ServiceLoginActivity activity;
    final ActivityLogger hostActivity;

    LoginCallback(ServiceLoginActivity serviceLoginActivity, ActivityLogger activityLogger) {
        this.activity = serviceLoginActivity;
        this.hostActivity = activityLogger;
    }

    @Override // flipboard.service.ApiClient.LoginObserver
    public void onSuccess(UserInfo userInfo) {
        this.activity.flipboardManager.runOnMainThread(new LoginSuccessRunnable(this, userInfo));
    }

    @Override // flipboard.service.ApiClient.LoginObserver
    public void onFailure(int code, int subCode, String message) {
        // The error code, sub-code and message are dropped, and the failure task shows only a
        // generic message.
        this.activity.flipboardManager.runOnMainThread(new LoginFailedRunnable(this));
    }
}
