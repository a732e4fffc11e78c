package flipboard.util;

import android.util.Log;

/** A named log of one part of the app, in the system log. */
public class Logger {

    public static final String tag = "flipboard";
    public final String name;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger create(String name) {
        return new Logger(name);
    }

    public void error(Throwable throwable) {
        Log.e(tag + ": " + name, String.valueOf(throwable), throwable);
    }
}
