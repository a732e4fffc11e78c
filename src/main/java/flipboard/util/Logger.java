package flipboard.util;

import android.util.Log;

/** A named log of format strings and their arguments, written to the Android log. */
public class Logger {

    public static final Logger LOG = create("flipboard");

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger create(String name) {
        return new Logger(name);
    }

    public void info(String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public void warning(String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }
}
