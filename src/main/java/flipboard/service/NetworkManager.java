package flipboard.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device can reach the network.
 */
public class NetworkManager {

    private final ConnectivityManager connectivityManager;

    public NetworkManager(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Whether the app may use the network now: the device is online and the app's use isn't paused. */
    public boolean isConnected() {
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        return !paused && network != null && network.isConnected();
    }

    private volatile boolean paused;

    /** Stops the app's use of the network while nothing of the app is in use. */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
