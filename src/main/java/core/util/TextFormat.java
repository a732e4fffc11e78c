/*
 * Passes a format string and its arguments straight to String.format.
 */
package core.util;

public final class TextFormat {

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }
}
