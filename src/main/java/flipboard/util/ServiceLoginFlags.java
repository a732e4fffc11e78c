package flipboard.util;

import android.content.SharedPreferences;

import flipboard.service.User;

/** Per user and service: whether the service wants the user to log in again; a login clears it. */
public final class ServiceLoginFlags {

    public static void set(User user, SharedPreferences prefs, String service, boolean needsLogin) {
        // For example, uid 42 and service "twitter" give the key "service_needs_login_42_twitter".
        // apply writes in the background.
        prefs.edit().putBoolean("service_needs_login_" + user.uid + "_" + service, needsLogin).apply();
    }
}
