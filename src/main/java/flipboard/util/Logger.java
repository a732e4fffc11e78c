package flipboard.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The app's logs: one named log per part of the app, written to the Android log under the app's tag.
 */
public class Logger {

    public static final String tag = "flipboard";

    /** The app's general log. */
    public static final Logger main = create("main");
    /**
     * Same object as main, under another name.
     */
    public static final Logger LOG = main;

    public final String name;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger create(String name) {
        return new Logger(name);
    }

    public void debug(String message) {
        // debugEnabled starts true, so debug messages written before init are kept.
        if (debugEnabled) {
            Log.d(tag, name + ": " + message);
        }
    }

    public void warn(String message) {
        Log.w(tag, name + ": " + message);
    }

    /** Logs the message made of the format and its arguments. */
    public void error(String format, Object... args) {
        // The format follows String.format, so a literal '%' in it must be written '%%'.
        Log.e(tag, name + ": " + String.format(format, args));
    }

    public void info(String format, Object... args) {
        Log.i(tag, name + ": " + String.format(format, args));
    }

    public void warning(String format, Object... args) {
        Log.w(tag, name + ": " + String.format(format, args));
    }

    public void error(Throwable throwable) {
        // Unlike the other methods, the log's name goes into the tag here, not into the message.
        Log.e(tag + ": " + name, String.valueOf(throwable), throwable);
    }

    public void logException(Throwable exception) {
        Log.e(tag, name + ": " + exception, exception);
    }

    /** Whether debug messages are written: once {@link #init} has run, only in a debuggable build. */
    private static boolean debugEnabled = true;

    public enum Level { DEBUG, WARN, ERROR }

    /** Sets up the logs before the app itself starts (a content provider starts first). */
    public static void init(Context context) {
        // From here on, debug output follows the app's debuggable flag.
        debugEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Writes the message made of the format and its arguments to the general log at the level. */
    public static void log(Level level, String format, Object... args) {
        String message = String.format(format, args);
        if (level == Level.ERROR) {
            // The message is already formatted. Passing it as an argument keeps a '%' in it from
            // being read as a format again.
            main.error("%s", message);
        } else if (level == Level.WARN) {
            // Warn and debug take the message as it is, with no second formatting.
            main.warn(message);
        } else {
            main.debug(message);
        }
    }

    /**
     * A third name for main.
     */
    public static final Logger MAIN = main;

    /** Whether debug messages are written. */
    public boolean isEnabled() {
        // The flag is static, so every logger gives the same answer.
        return debugEnabled;
    }
}
