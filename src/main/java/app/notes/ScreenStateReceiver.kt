/*
 * A broadcast receiver whose kind picks its role. Kinds 0 and 1 ask the note repository from Koin
 * to schedule an update. Any other kind logs the action, reads the screen-on and unlocked states,
 * and passes them to every registered listener.
 */
package app.notes

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.settings.AppContextHolder
import app.settings.Logger2
import floatingview.CallbackDispatcher
import com.motorola.stylus.note.NoteEventListener
import com.motorola.stylus.note.NoteRepositoryImpl
import org.koin.core.context.GlobalContext

/**
 * BroadcastReceiver for note update and screen state broadcasts, chosen by [kind].
 */
class ScreenStateReceiver(private val kind: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            // The cast throws if the registered NoteEventListener is not a NoteRepositoryImpl.
            0, 1 -> (GlobalContext.get().get<NoteEventListener>() as NoteRepositoryImpl)
                .scheduleUpdate()

            else -> {
                Logger2.log("ScreenStateMonitor", "onReceive: ${intent.action}")
                // Both states are read once before the loop, so every listener receives the same
                // pair.
                val isScreenOn = AppContextHolder.isScreenOn()
                val isUnlocked = AppContextHolder.isUnlocked()
                Logger2.log(
                    "ScreenStateMonitor",
                    "mIsScreenOn: $isScreenOn ,mIsUnlocked: $isUnlocked"
                )

                for (listener in AppContextHolder.listeners) {
                    (listener as CallbackDispatcher).onStateChanged(isScreenOn, isUnlocked)
                }
            }
        }
    }
}
