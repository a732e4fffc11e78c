/*
 * Event carrying an incoming push data payload and the context it arrived with.
 */
package flipboard.fcm

import android.content.Context

class DataMessageEvent(val context: Context, val data: Map<String, String>) : FcmEvent()
