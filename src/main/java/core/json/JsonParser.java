package core.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;

/**
 * Reads the app's JSON texts into its model classes.
 */
public final class JsonParser {

    private static final Gson GSON = new Gson();

    private JsonParser() {
    }

    /** The object the JSON text describes, or null when the text is not JSON of that shape. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            // Malformed JSON and type mismatches throw JsonParseException, so both become null.
            // Gson also returns null for empty input.
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The object the UTF-8 JSON text describes, or null when it is not JSON of that shape. */
    public static <T> T fromJson(byte[] json, Class<T> type) {
        // Bytes are decoded as UTF-8, and invalid sequences become replacement characters before
        // parsing.
        return fromJson(new String(json, StandardCharsets.UTF_8), type);
    }
}
