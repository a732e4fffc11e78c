package core.util;

import java.util.Map;

public final class MapUtil {

    private MapUtil() {
    }

    /** The map's value for the key; the default when there is no map or no such value. */
    public static <K, V> V get(Map<K, V> map, K key, V defaultValue) {
        V value = map == null ? null : map.get(key);
        // A stored null also yields the default.
        return value == null ? defaultValue : value;
    }

    public static String getString(Map<String, Object> map, String key, String defaultValue) {
        Object value = get(map, key, null);
        // Values that are not strings go through toString, so the number 5 gives "5".
        return value == null ? defaultValue : value.toString();
    }
}
