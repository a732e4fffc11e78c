package common.toolbox;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** The app's JSON writer, over Gson. */
public final class JsonUtil {

    /**
     * Pretty printing adds newlines and indentation to every output.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private JsonUtil() {
    }

    /** The object as indented JSON; null when there is no object or it can't be written as JSON. */
    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return GSON.toJson(object);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
