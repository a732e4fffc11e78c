package flipboard.io

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import flipboard.service.FlipboardManager
import io.reactivex.Observable

/** Whether the network can be reached, each time that may have changed. */
object NetworkEvents {
    @Suppress("DEPRECATION")
    fun observe(): Observable<Boolean> = Observable.create { emitter ->
        val manager = FlipboardManager.getInstance()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = emitter.onNext(manager.networkManager.isConnected)
        }
        manager.appContext.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        emitter.setCancellable { manager.appContext.unregisterReceiver(receiver) }
    }
}
