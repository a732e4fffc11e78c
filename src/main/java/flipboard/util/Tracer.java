package flipboard.util;

/** Marks in the debug log the points a request passes, to follow it through the app. */
public final class Tracer {

    private Tracer() {
    }

    /**
     * Goes to the general log at debug level, so nothing is written once init finds a
     * non-debuggable build.
     */
    public static void trace(String point) {
        Logger.log(Logger.Level.DEBUG, "trace: %s", point);
    }
}
