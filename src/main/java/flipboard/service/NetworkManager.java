package flipboard.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import core.util.rx.EventBus;
import flipboard.io.ConnectedEvent;
import flipboard.io.DisconnectedEvent;
import flipboard.io.NetworkEvent;
import io.reactivex.Observable;

/**
 * Tells whether the device can reach the network, and when that changes.
 */
public class NetworkManager {

    private final ConnectivityManager connectivityManager;
    private final EventBus<NetworkEvent> events = new EventBus<>();

    public NetworkManager(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The receiver stays registered on the given context for the manager's life.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Each connectivity change posts one event based on isConnected(). While paused,
                // every change therefore posts DisconnectedEvent.
                events.post(isConnected() ? new ConnectedEvent() : new DisconnectedEvent());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Whether the app may use the network now: the device is online and the app's use isn't paused. */
    public boolean isConnected() {
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        // A pause counts as disconnected whatever the device's state.
        return !paused && network != null && network.isConnected();
    }

    /**
     * Volatile because pause and resume may come from other threads than the readers.
     */
    private volatile boolean paused;

    /** Stops the app's use of the network while nothing of the app is in use. */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public Observable<NetworkEvent> events() {
        return events.events();
    }
}
