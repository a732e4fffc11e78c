package common.toolbox;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/** Objects kept for reuse: one pool per key (a kind of view, say), of at most maxPerKey objects. */
public class ObjectPool<K> {

    private final Map<K, Deque<Object>> pools;
    private final int maxPerKey;

    public ObjectPool(int keyCount, int maxPerKey) {
        // keyCount only sizes the map up front; any number of keys still fits.
        this.pools = new HashMap<>(keyCount);
        this.maxPerKey = maxPerKey;
    }

    public void recycle(K key, Object object) {
        Deque<Object> pool = pools.computeIfAbsent(key, k -> new ArrayDeque<>());
        // Once a key's pool holds maxPerKey objects, further recycled objects are dropped.
        if (pool.size() < maxPerKey) {
            pool.push(object);
        }
    }

    /** A kept object, taken out of the key's pool; null when none is kept. */
    public <T> T get(K key, Class<T> type) {
        Deque<Object> pool = pools.get(key);
        // The last object recycled is returned first. Asking for the wrong type throws
        // ClassCastException.
        return pool == null || pool.isEmpty() ? null : type.cast(pool.pop());
    }
}
