package flipboard.service;

import android.support.v4.app.FragmentActivity;

import flipboard.app.R;

/** Shows what a service login waits for: its page loading, or the server checking the password. */
public final class ServiceLoginHelper {

    /**
     * The user can cancel the dialog while the login page loads.
     */
    public static void prepareWebLogin(FragmentActivity activity) {
        DialogHelper.showDialog(activity, "loading", null, activity.getString(R.string.loading), true, null);
    }

    /**
     * The dialog can't be cancelled while the server checks the password.
     */
    public static void prepareNativeLogin(FragmentActivity activity) {
        DialogHelper.showDialog(activity, "authenticating", null, activity.getString(R.string.signing_in), false, null);
    }
}
