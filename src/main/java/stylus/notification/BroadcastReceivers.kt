package stylus.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/** Registers a receiver of [actions], sent by holders of [permission], that hands each intent to [onReceive]. */
fun Context.broadcastReceiver(
    actions: Array<String>,
    permission: String?,
    receiverFlags: Int,
    onReceive: (Intent) -> Unit
): BroadcastReceiver {
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onReceive(intent)
        }
    }
    // A null scheduler delivers on the main thread. receiverFlags sets whether other apps may send
    // to it.
    registerReceiver(receiver, IntentFilter().apply { actions.forEach { addAction(it) } }, permission, null, receiverFlags)
    // The caller must unregister this receiver, or it stays registered with the context.
    return receiver
}
