/*
 * Binds to the AI service through AIDL. bindToService resolves the action to the component in
 * AI_SERVICE_PACKAGE and builds a bind intent with load, timeout and SDK version extras. The
 * system's connection callbacks then set binder and push CONNECTED or DISCONNECTED into state,
 * while a failed lookup pushes ERROR. unbindFromService resets state to UNKNOWN. Every transition
 * skips the emission when state already holds that value.
 */
package com.motorola.aiservices.sdk.connection

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.motorola.aiservices.IMotAIService
import com.motorola.aiservices.sdk.core.log.Logger
import io.reactivex.rxjava3.subjects.BehaviorSubject
import logging.AppLog

class AIServiceConnectionAidlImpl(
    private val context: Context
) : AIServiceConnection<IMotAIService> {

    /**
     * Starts at UNKNOWN, and BehaviorSubject replays the latest value to each new subscriber.
     */
    override var state: BehaviorSubject<AIConnectionState> = BehaviorSubject.createDefault(AIConnectionState.UNKNOWN)

    /**
     * Null until onServiceConnected runs, and set back to null on disconnect or bind error.
     */
    override var binder: IMotAIService? = null

    /**
     * Set in bindService and cleared in unbindFromService, so unbindService is only called after a
     * bind was issued.
     */
    private var isBound = false

    private fun bindService(intent: Intent): Boolean {
        // BIND_AUTO_CREATE combined with flag 0x200
        return context.bindService(intent, this, 513).also { isBound = true }
    }

    /**
     * Returns false, with state moved to ERROR, when no service in AI_SERVICE_PACKAGE handles the
     * action; otherwise it returns bindService's result.
     */
    private fun connect(action: String, shouldLoad: Boolean, timeout: Int?): Boolean {
        val intent = Intent(action)
        val componentName = findAiServiceComponentName(intent)
        if (componentName == null) {
            Log.e(Logger.tag, "Didn't find AI service for action = $action")
            onBindError()
            return false
        }

        if (Logger.DEBUG) AppLog.logDebug("Found AI Service for action=", action, Logger.tag)

        // The copy keeps the action and adds the explicit component, so the bind targets that
        // service only.
        val bindIntent = Intent(intent)
        bindIntent.component = componentName
        bindIntent.putExtra(INSTANT_LOAD_KEY, shouldLoad)
        // When timeout is null the extra is left out entirely, rather than sent as a default.
        timeout?.let {
            bindIntent.putExtra(TIMEOUT_KEY, it)
        }
        bindIntent.putExtra(SDK_VERSION_KEY, "1.1.79.2-2c26033e")

        return bindService(bindIntent)
    }

    /**
     * Of all services that answer the intent, the first one from AI_SERVICE_PACKAGE is taken and
     * any others are ignored; the result is null when none match.
     */
    private fun findAiServiceComponentName(intent: Intent): ComponentName? {
        val resolvedServices = context.packageManager
            .queryIntentServices(intent, 0)
        val resolvedInfo = resolvedServices.find { it.serviceInfo.packageName == AI_SERVICE_PACKAGE }

        return resolvedInfo?.serviceInfo?.let {
            ComponentName(it.packageName, it.name)
        }
    }

    override fun bindToService(action: String, shouldLoad: Boolean, timeout: Int?): Boolean {
        if (Logger.DEBUG) Log.d(Logger.tag, "SDK - bindToService - $action")
        // Only CONNECTED skips binding and returns true; UNKNOWN, ERROR and DISCONNECTED all
        // attempt a fresh connect.
        val bound = if (state.value != AIConnectionState.CONNECTED) {
            connect(action, shouldLoad, timeout)
        } else {
            true
        }
        return bound
    }

    override fun onBindError() {
        if (Logger.DEBUG) Log.d(Logger.tag, "SDK - onBindError")
        if (state.value != AIConnectionState.ERROR) {
            state.onNext(AIConnectionState.ERROR)
        }
        binder = null
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (Logger.DEBUG) Log.d(Logger.tag, "SDK - onServiceConnected")
        // asInterface turns the raw IBinder into the IMotAIService interface used for calls.
        binder = IMotAIService.Stub.asInterface(service)
        if (state.value != AIConnectionState.CONNECTED) {
            state.onNext(AIConnectionState.CONNECTED)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        if (Logger.DEBUG) Log.d(Logger.tag, "SDK - onServiceDisconnected")
        if (state.value != AIConnectionState.DISCONNECTED) {
            state.onNext(AIConnectionState.DISCONNECTED)
        }
        binder = null
    }

    override fun unbindFromService() {
        if (Logger.DEBUG) Log.d(Logger.tag, "SDK - unbindFromService")
        // Unbinding happens whenever a bind was issued, including one still pending; state
        // returns to UNKNOWN, not DISCONNECTED.
        if (isBound) {
            context.unbindService(this)
            isBound = false
            state.onNext(AIConnectionState.UNKNOWN)
        }
    }

    companion object {
        private const val AI_SERVICE_PACKAGE = "com.motorola.aiservices"
        private const val INSTANT_LOAD_KEY = "should_load"
        private const val SDK_VERSION_KEY = "sdk_version"
        private const val TIMEOUT_KEY = "timeout"
    }
}
