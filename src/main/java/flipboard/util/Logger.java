package flipboard.util;

import android.util.Log;

/**
 * The app's logs: one named log per part of the app, written to the Android log under the app's tag.
 */
public class Logger {

    private static final String TAG = "flipboard";

    /** The app's general log. */
    public static final Logger main = create("main");
    public static final Logger LOG = main;

    private final String name;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger create(String name) {
        return new Logger(name);
    }

    public void debug(String message) {
        Log.d(TAG, name + ": " + message);
    }

    public void warn(String message) {
        Log.w(TAG, name + ": " + message);
    }

    /** Logs the message made of the format and its arguments. */
    public void error(String format, Object... args) {
        Log.e(TAG, name + ": " + String.format(format, args));
    }

    public void info(String format, Object... args) {
        Log.i(TAG, name + ": " + String.format(format, args));
    }

    public void warning(String format, Object... args) {
        Log.w(TAG, name + ": " + String.format(format, args));
    }

    public void logException(Throwable exception) {
        Log.e(TAG, name + ": " + exception, exception);
    }
}
