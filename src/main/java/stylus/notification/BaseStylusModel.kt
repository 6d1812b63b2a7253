package stylus.notification

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.i1_2
import app.ai.helper.CoroutineBuilders
import app.core.AppContainer
import app.receiver.MultiplexReceiver
import app.settings.AppContextHolder
import app.settings.UnregisterTask
import app.sync2.ContextWrapperHolder
import floatingview.CallbackDispatcher
import app.notes.k0_2

abstract class BaseStylusModel(
        context: Context
) : ContextWrapperHolder(context), StylusCallback {

    var enabled = true

    override fun onStylusConnected(key: String, connected: Boolean, result: ConnectResult) {
    }

    override final fun onModeChanged(key: String, mode: StylusMode) {

    }

    override fun onStatusChanged(key: String, status: BatteryStatus) {

    }

    override fun onAttachState(key: String, attachState: AttachState) {

    }

    open fun onScreenState(screenOn: Boolean, keyguardLocked: Boolean) {

    }

    override fun onEvent(event: Int, key: String) {

    }

    /**
     * Listens for user foreground and background switches, protected by the ONLY_MOTO_NOTE
     * permission so only senders holding it are delivered.
     */
    override fun registerReceivers() {

        IntentFilter().apply {
            addAction(Intent.ACTION_USER_FOREGROUND)
            addAction(Intent.ACTION_USER_BACKGROUND)
        }.also { intentFilter ->
            MultiplexReceiver(13, this).also { receiver ->
                context.registerReceiver(receiver, intentFilter, "com.motorola.stylus.ONLY_MOTO_NOTE", null, 2)
                // The receiver's unregister task is tied to this holder so the receiver registered
                // above is released with it.
                CoroutineBuilders.register(this, UnregisterTask(0, context, receiver))
            }
        }

        // Screen-state callbacks arrive through this dispatcher once receivers are registered.
        AppContextHolder.addListener(true, CallbackDispatcher(this))
        (AppContainer.getInstance().koin.scope.get(null, SettingsProvider2::class, null) as SettingsProvider2).also { settingsProvider ->
            k0_2.l0(settingsProvider, this)
            // The settings provider is observed for the holder's lifetime; the registration is
            // owned by this model rather than by the provider.
            CoroutineBuilders.observe(this, i1_2(settingsProvider, 23, this))
        }
    }


}
