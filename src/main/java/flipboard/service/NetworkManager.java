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
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                events.post(isConnected() ? new ConnectedEvent() : new DisconnectedEvent());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isConnected() {
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public Observable<NetworkEvent> events() {
        return events.events();
    }
}
