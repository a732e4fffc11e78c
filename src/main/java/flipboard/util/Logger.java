package flipboard.util;

import android.util.Log;

/**
 * The app's logs: one named log per part of the app, written to the Android log under the app's tag.
 */
public class Logger {

    public static final String tag = "flipboard";

    /** The app's general log. */
    public static final Logger main = create("main");
    public static final Logger LOG = main;

    public final String name;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger create(String name) {
        return new Logger(name);
    }

    public void debug(String message) {
        Log.d(tag, name + ": " + message);
    }

    public void warn(String message) {
        Log.w(tag, name + ": " + message);
    }

    /** Logs the message made of the format and its arguments. */
    public void error(String format, Object... args) {
        Log.e(tag, name + ": " + String.format(format, args));
    }

    public void info(String format, Object... args) {
        Log.i(tag, name + ": " + String.format(format, args));
    }

    public void warning(String format, Object... args) {
        Log.w(tag, name + ": " + String.format(format, args));
    }

    public void error(Throwable throwable) {
        Log.e(tag + ": " + name, String.valueOf(throwable), throwable);
    }

    public void logException(Throwable exception) {
        Log.e(tag, name + ": " + exception, exception);
    }

    public static final Logger MAIN = main;

    /** Whether debug messages reach the Android log. */
    public boolean isEnabled() {
        return Log.isLoggable(tag, Log.DEBUG);
    }
}
