/*
 * Binds to the AI Core service and keeps its Messenger together with a subject holding the
 * connection state. After bindToService the system calls back into this object: onServiceConnected
 * wraps the returned IBinder in a Messenger stored as binder and moves state to CONNECTED, while a
 * disconnect or dead binding moves state to DISCONNECTED or DIED and clears binder.
 * unbindFromService drops the binding, resets state to UNKNOWN and clears binder, which stays null
 * until the next connection.
 */
package com.motorola.aicore.sdk.connection

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Messenger
import android.util.Log
import com.motorola.aicore.sdk.core.log.Logger
import io.reactivex.rxjava3.subjects.BehaviorSubject

class AiCoreConnectionMessengerImpl(private val context: Context) : AICoreConnection<Messenger> {
    override var state = BehaviorSubject.createDefault(AIConnectionState.UNKNOWN)
    override var binder: Messenger? = null

    override fun bindToService(action: String, shouldLoad: Boolean, timeoutInMin: Int?): Boolean {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "SDK - bindToService - $action")
        }

        // Any state but CONNECTED, including UNKNOWN at start or ERROR after a failed bind, leads
        // to a new bind attempt, while CONNECTED returns true at once.
        if (state.value != AIConnectionState.CONNECTED) {
            val bindIntent = Intent(action).apply {
                setPackage(AI_SERVICE_PACKAGE)
                putExtra(INSTANT_LOAD_KEY, shouldLoad)
                timeoutInMin?.let { putExtra(TIMEOUT_KEY, it) }
                putExtra(SDK_VERSION_KEY, "1.1.11.0")
            }
            val result = bindService(bindIntent)
            if (result.isFailure) {
                onBindError()
            }
            // True whenever no exception was thrown, even if bindService itself returned false.
            return !result.isFailure
        }

        return true
    }

    private fun bindService(bindIntent: Intent): Result<Boolean> {
        return try {
            // BIND_AUTO_CREATE asks the system to start the service for this binding when it is
            // not already running.
            Result.success(
                context.bindService(
                    bindIntent, this,
                    Context.BIND_AUTO_CREATE or 512
                )
            )
        } catch (ise: IllegalArgumentException) {
            Log.w(Logger.tag, "SDK - Tried to unbind/bind but state is not valid: $ise")
            Result.failure(ise)
        } catch (sec: SecurityException) {
            Log.w(Logger.tag, "SDK - Permission denied to bind the service: $sec")
            Result.failure(sec)
        } catch (e: Exception) {
            Log.w(Logger.tag, "SDK - Unbind/Bind: exception: $e")
            Result.failure(e)
        }
    }

    override fun onBindError() {
        Log.w(Logger.tag, "SDK - onBindError")

        // The check avoids emitting ERROR twice in a row, and the catch keeps an exception raised
        // while notifying subscribers from leaving this method.
        if (state.value != AIConnectionState.ERROR) {
            try {
                state.onNext(AIConnectionState.ERROR)
            } catch (e: Exception) {
                Log.w(Logger.tag, "messengerCall: unknown exception: $e")
            }
        }
        // After a failed bind no Messenger remains to send through.
        binder = null
    }

    override fun onBindingDied(name: ComponentName?) {
        Log.w(Logger.tag, "SDK - onBindingDied")

        if (state.value != AIConnectionState.DIED) {
            try {
                state.onNext(AIConnectionState.DIED)
            } catch (e: Exception) {
                Log.w(Logger.tag, "messengerCall: unknown exception: $e")
            }
        }
        binder = null
    }

    override fun onNullBinding(name: ComponentName?) {
        Log.w(Logger.tag, "SDK - onNullBinding")

        // A null binding gives no usable service, so it is reported as ERROR like a bind failure.
        if (state.value != AIConnectionState.ERROR) {
            try {
                state.onNext(AIConnectionState.ERROR)
            } catch (e: Exception) {
                Log.w(Logger.tag, "messengerCall: unknown exception: $e")
            }
        }
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "SDK - onServiceConnected")
        }
        // A new Messenger replaces any earlier one each time the service connects.
        this.binder = Messenger(binder)
        if (state.value != AIConnectionState.CONNECTED) {
            try {
                state.onNext(AIConnectionState.CONNECTED)
            } catch (e: Exception) {
                Log.w(Logger.tag, "messengerCall: unknown exception: $e")
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        Log.w(Logger.tag, "SDK - onServiceDisconnected")

        if (state.value != AIConnectionState.DISCONNECTED) {
            try {
                state.onNext(AIConnectionState.DISCONNECTED)
            } catch (e: Exception) {
                Log.w(Logger.tag, "messengerCall: unknown exception: $e")
            }
        }
        binder = null
    }

    override fun unbindFromService() {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "SDK - unbindFromService - ${state.value}")
        }
        try {
            context.unbindService(this)
        } catch (ise: IllegalArgumentException) {
            Log.w(Logger.tag, "SDK - Tried to unbind/bind but state is not valid: $ise")
        } catch (sec: SecurityException) {
            Log.w(Logger.tag, "SDK - Permission denied to bind the service: $sec")
        } catch (e: Exception) {
            Log.w(Logger.tag, "SDK - Unbind/Bind: exception: $e")
        }

        try {
            // UNKNOWN is emitted even if unbindService threw, so state no longer reads CONNECTED
            // and the next bindToService binds again.
            state.onNext(AIConnectionState.UNKNOWN)
        } catch (e: Exception) {
            Log.w(Logger.tag, "messengerCall: unknown exception: $e")
        }
        binder = null
    }

    companion object {
        const val AI_SERVICE_PACKAGE = "com.motorola.aicore"
        private const val INSTANT_LOAD_KEY = "should_load"
        private const val TIMEOUT_KEY = "timeout"
        private const val SDK_VERSION_KEY = "sdk_version"
    }
}
