/*
 * Provides the shared base for stylus models: it keeps the enabled and foreground flags and
 * supplies empty defaults for every StylusCallback method, so subclasses override only the events
 * they need. registerReceivers hooks the model to user foreground/background broadcasts, the
 * AppContextHolder listener and the settings provider. The receiver and the settings callback each
 * get a matching cleanup through addCleanup.
 */
package stylus.notification

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.receiver.MultiplexReceiver
import app.settings.AppContextHolder
import floatingview.CallbackDispatcher
import app.settings.UnregisterTask
import app.sync2.ContextWrapperHolder
import oneshot.Trigger
import org.koin.core.context.GlobalContext

abstract class BaseStylusModel(
        context: Context
) : ContextWrapperHolder(context), StylusCallback {

    /**
     * ActiveStylusNotificationModel reads this to block stylus tips while it is false.
     */
    var enabled = true

    /** Whether this model's user is the one in the foreground (user switches tell it). */
    var isUserForeground = true

    override fun onStylusConnected(key: String, connected: Boolean, result: ConnectResult) {
    }

    /**
     * Declared final, so no subclass can react to mode changes through this callback.
     */
    override final fun onModeChanged(key: String, mode: StylusMode) {

    }

    override fun onStatus(key: String, status: BatteryStatus) {

    }

    override fun onAttachState(key: String, attachState: AttachState) {

    }

    open fun onScreenState(screenOn: Boolean, keyguardLocked: Boolean) {

    }

    override fun onEvent(event: Int, key: String) {

    }

    override fun registerReceivers() {

        IntentFilter().apply {
            addAction(Intent.ACTION_USER_FOREGROUND)
            addAction(Intent.ACTION_USER_BACKGROUND)
        }.also { intentFilter ->
            MultiplexReceiver(13, this).also { receiver ->
                context.registerReceiver(receiver, intentFilter, "com.motorola.stylus.ONLY_MOTO_NOTE", null, 2)
                // Pairs the registration with an unregister task, so cleanup undoes it.
                addCleanup(UnregisterTask(0, context, receiver))
            }
        }

        AppContextHolder.addListener(true, CallbackDispatcher(this))
        GlobalContext.get().get<SettingsProvider2>().also { settingsProvider ->
            settingsProvider.addCallback(this)
            // The Trigger removes this callback from the same provider instance that it was added
            // to.
            addCleanup(Trigger { settingsProvider.removeCallback(this) })
        }
    }


}
