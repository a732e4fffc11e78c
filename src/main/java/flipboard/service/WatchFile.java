package flipboard.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A config file the server serves, kept once loaded; its listeners hear when a load ends or fails.
 */
public class WatchFile {

    public interface Listener {
        void onLoaded(String path, byte[] data, boolean fromCache);

        void onFailed(String errorMessage);
    }

    private final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile because load sets these on a background task while others read them.
     */
    private volatile byte[] data;
    private volatile boolean stale = true;

    WatchFile(String name) {
        this.name = name;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Whether the file's data is at hand. */
    public boolean isReady() {
        return data != null;
    }

    public byte[] getData() {
        return data;
    }

    /** The next load fetches the file from the server again. */
    public void invalidate() {
        stale = true;
    }

    /** Off the main thread: fetches the file unless the copy at hand is fresh, then tells the listeners. */
    public void load() {
        FlipboardManager.getInstance().postTask(() -> {
            // Taken before the fetch: false means the data handed out came from the server on this
            // load.
            boolean fromCache = !stale;
            try {
                if (stale) {
                    data = FlipboardManager.getInstance().getFlap().getConfigFile(name).blockingFirst();
                    stale = false;
                }
            } catch (RuntimeException e) {
                for (Listener listener : listeners) {
                    listener.onFailed(String.valueOf(e.getMessage()));
                }
                return;
            }
            for (Listener listener : listeners) {
                listener.onLoaded(name, data, fromCache);
            }
        });
    }
}
