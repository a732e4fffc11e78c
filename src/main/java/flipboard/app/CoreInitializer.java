package flipboard.app;

import android.content.Context;

import flipboard.fcm.FcmRegistrar;
import flipboard.server.FlapServer;
import flipboard.service.FlipboardManager;

/**
 * Creates the app's core ({@link FlipboardManager}) once per application.
 */
public final class CoreInitializer {

    private CoreInitializer() {
    }

    /**
     * Synchronized, so callers racing here end up with one manager.
     */
    public static synchronized void ensureInitialized(Context context) {
        Context appContext = context.getApplicationContext();
        // A manager made for another application context is replaced.
        if (FlipboardManager.instance == null || FlipboardManager.instance.getAppContext() != appContext) {
            FlipboardManager.instance = new FlipboardManager(appContext, new FlapServer());
            // the user the app starts as is logged in for this run: their push token goes to the server
            FcmRegistrar.INSTANCE.onUserLogin(FlipboardManager.instance.getUser());
        }
    }
}
