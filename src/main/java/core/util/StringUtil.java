/*
 * Decodes URL-encoded text as UTF-8 and rethrows the checked encoding exception as an unchecked
 * one.
 */
package core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class StringUtil {

    public static String urlDecode(String encoded) {
        try {
            return URLDecoder.decode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
