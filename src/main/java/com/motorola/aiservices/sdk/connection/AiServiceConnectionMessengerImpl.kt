/*
 * Binds to the AI service through a Messenger. The bind intent names the package instead of a
 * resolved component, and carries load, timeout and SDK version extras. Connection callbacks set
 * binder and move state between UNKNOWN, CONNECTED, DISCONNECTED and ERROR. Each state emission
 * catches DeadObjectException; the one in onBindError only logs it, while the others log it and
 * fall back to onBindError.
 */
package com.motorola.aiservices.sdk.connection

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.DeadObjectException
import android.os.IBinder
import android.os.Messenger
import android.util.Log
import com.motorola.aiservices.sdk.core.log.Logger
import io.reactivex.rxjava3.subjects.BehaviorSubject

class AiServiceConnectionMessengerImpl(
    private val context: Context
) : AIServiceConnection<Messenger> {

    override var state: BehaviorSubject<AIConnectionState> = BehaviorSubject.createDefault(AIConnectionState.UNKNOWN)

    override var binder: Messenger? = null

    private var isBound = false

    /**
     * Unlike the AIDL variant, isBound is not touched here; bindToService updates it from the
     * result.
     */
    private fun bindService(intent: Intent): Boolean {
        // BIND_AUTO_CREATE combined with flag 0x200
        return context.bindService(intent, this, 513)
    }

    override fun bindToService(action: String, shouldLoad: Boolean, timeout: Int?): Boolean {
        if (Logger.DEBUG) Log.d(Logger.tag, "SDK - bindToService - $action")

        return if (state.value != AIConnectionState.CONNECTED) {
            val bindIntent = Intent(action).apply {
                // setPackage limits resolution to that package, and Android picks the matching
                // service inside it.
                setPackage(AI_SERVICE_PACKAGE)

                putExtra(INSTANT_LOAD_KEY, shouldLoad)
                timeout?.let {
                    putExtra(TIMEOUT_KEY, it)
                }
                putExtra(SDK_VERSION_KEY, "1.1.79.2-2c26033e")
            }

            val bound = bindService(bindIntent)
            // The OR keeps isBound true once any bind has succeeded, so a later failed attempt
            // does not skip the unbind.
            isBound = isBound || bound
            // On failure state moves to ERROR, and binder keeps whatever value it had.
            if (!bound) {
                onBindError()
            }
            bound
        } else {
            true
        }
    }

    override fun onBindError() {
        if (Logger.DEBUG) Log.d(Logger.tag, "SDK - onBindError")
        if (state.value != AIConnectionState.ERROR) {
            try {
                state.onNext(AIConnectionState.ERROR)
            } catch (e: DeadObjectException) {
                Log.e(Logger.tag, "Error on bind error: $e")
            }
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (Logger.DEBUG) Log.d(Logger.tag, "SDK - onServiceConnected")
        // Messages sent through this Messenger are delivered to the service's handler behind the
        // IBinder.
        binder = Messenger(service)
        if (state.value != AIConnectionState.CONNECTED) {
            swallowDeadServiceExceptions("Error on service connected") {
                state.onNext(AIConnectionState.CONNECTED)
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        if (Logger.DEBUG) Log.d(Logger.tag, "SDK - onServiceDisconnected")
        if (state.value != AIConnectionState.DISCONNECTED) {
            swallowDeadServiceExceptions("Error on service disconnected") {
                state.onNext(AIConnectionState.DISCONNECTED)
            }
        }
        binder = null
    }

    override fun unbindFromService() {
        // When isBound is false, nothing is unbound and state keeps its current value.
        if (Logger.DEBUG) Log.d(Logger.tag, "SDK - unbindFromService - ${state.value}")
        if (isBound) {
            context.unbindService(this)
            isBound = false

            swallowDeadServiceExceptions("Error on unbind from service") {
                state.onNext(AIConnectionState.UNKNOWN)
            }
        }
    }

    /**
     * Runs callback. A DeadObjectException is logged with errorMessage, and then onBindError tries
     * to emit ERROR, which is skipped if ERROR is already current.
     */
    private fun swallowDeadServiceExceptions(errorMessage: String, callback: () -> Unit) {
        try {
            callback()
        } catch (e: DeadObjectException) {
            Log.e(Logger.tag, "$errorMessage: $e")
            onBindError()
        }
    }

    companion object {
        private const val AI_SERVICE_PACKAGE = "com.motorola.aiservices"
        private const val INSTANT_LOAD_KEY = "should_load"
        private const val SDK_VERSION_KEY = "sdk_version"
        private const val TIMEOUT_KEY = "timeout"
    }
}
