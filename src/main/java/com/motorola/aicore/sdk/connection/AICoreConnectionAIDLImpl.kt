/*
 * Manages a bound connection to the AI Core service and publishes its lifecycle through the state
 * subject. bindToService builds the intent and asks the system to bind with this object as the
 * ServiceConnection, after which the system drives the connect, disconnect, died and null-binding
 * callbacks, each moving state to one value. On connect the raw IBinder is wrapped as
 * IRemoteService and kept in iRemoteService. unbindFromService releases the binding and resets
 * state to UNKNOWN, which lets a later bindToService bind again.
 */
package com.motorola.aicore.sdk.connection

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import com.motorola.aicore.controller.IRemoteService
import com.motorola.aicore.sdk.core.log.Logger
import io.reactivex.rxjava3.subjects.BehaviorSubject

class AICoreConnectionAIDLImpl(private val context: Context) : AICoreConnection<Binder> {

    /**
     * Starts at UNKNOWN, and a new subscriber gets the latest value at once.
     */
    override val state = BehaviorSubject.createDefault(AIConnectionState.UNKNOWN)
    override var binder: Binder? = null
    /**
     * Holds the service interface built from the binder in onServiceConnected.
     */
    var iRemoteService: IRemoteService? = null

    override fun bindToService(action: String, shouldLoad: Boolean, timeoutInMin: Int?): Boolean {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "SDK - bindToService - $action")
        }

        // CONNECTED returns true with no new bind; any other state, such as DISCONNECTED after the
        // service dropped, builds a fresh intent and binds again.
        if (this.state.value != AIConnectionState.CONNECTED) {
            val intent = Intent(action).apply {
                // The package makes the implicit action resolve only to that app.
                setPackage(AI_SERVICE_PACKAGE)
                putExtra(INSTANT_LOAD_KEY, shouldLoad)
                // Added only when given, so for null the service sees no timeout key at all.
                timeoutInMin?.let { putExtra(TIMEOUT_KEY, it) }
                putExtra(SDK_VERSION_KEY, "1.1.11.0")
            }

            val result = bindService(intent)
            if (result.isFailure) {
                onBindError()
            }
            // Only a thrown exception counts as failure; if bindService returns false without
            // throwing, this still returns true.
            return !result.isFailure
        }
        return true
    }

    private fun bindService(intent: Intent): Result<Boolean> {
        return try {
            // BIND_AUTO_CREATE lets the system start the service if it is not running.
            Result.success(context.bindService(intent, this, Context.BIND_AUTO_CREATE or 512))
        } catch (e: IllegalArgumentException) {
            Log.w(Logger.tag, "SDK - Tried to unbind/bind but state is not valid: $e")
            Result.failure(e)
        } catch (e: SecurityException) {
            Log.w(Logger.tag, "SDK - Permission denied to bind the service: $e")
            Result.failure(e)
        } catch (e: Exception) {
            Log.w(Logger.tag, "SDK - Unbind/Bind: exception: $e")
            Result.failure(e)
        }
    }

    override fun onBindError() {
        Log.w(Logger.tag, "SDK - onBindError")
        // Emitting only on a change keeps subscribers from seeing the same state twice, and the
        // catch logs an exception thrown while notifying subscribers instead of letting it escape.
        if (state.value != AIConnectionState.ERROR) {
            try {
                state.onNext(AIConnectionState.ERROR)
            } catch (e: Exception) {
                Log.w(Logger.tag, "messengerCall: unknown exception: $e")
            }
        }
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
            Log.d(Logger.tag, "SDK - onServiceConnected $binder")
        }
        this.iRemoteService = IRemoteService.Stub.asInterface(binder)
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
        } catch (e: IllegalArgumentException) {
            Log.w(Logger.tag, "SDK - Tried to unbind/bind but state is not valid: $e")
        } catch (e: SecurityException) {
            Log.w(Logger.tag, "SDK - Permission denied to bind the service: $e")
        } catch (e: Exception) {
            Log.w(Logger.tag, "SDK - Unbind/Bind: exception: $e")
        }

        try {
            // Emitted even if unbinding threw, so state never stays CONNECTED after this call.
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
