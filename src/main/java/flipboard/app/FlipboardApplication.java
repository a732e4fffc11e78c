package flipboard.app;

import android.app.Application;

/**
 * The app's process entry: brings up the core before any screen, service or receiver runs.
 */
public class FlipboardApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before any activity, service or receiver is created, so they all find the
        // manager made.
        CoreInitializer.ensureInitialized(this);
    }
}
