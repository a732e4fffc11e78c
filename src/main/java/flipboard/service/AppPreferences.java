package flipboard.service;

import android.content.SharedPreferences;

/**
 * The app's shared preferences, as {@link FlipboardManager} holds them.
 */
public final class AppPreferences {

    private AppPreferences() {
    }

    public static SharedPreferences get() {
        return FlipboardManager.getInstance().getSharedPreferences();
    }

    /**
     * The same as get(); both read FlipboardManager's preferences on each call.
     */
    public static SharedPreferences getPreferences() {
        return get();
    }
}
