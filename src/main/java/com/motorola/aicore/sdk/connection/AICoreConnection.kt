package com.motorola.aicore.sdk.connection

import android.content.ServiceConnection
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * Abstraction for AICore service connection lifecycle and messaging capabilities.
 *
 * This interface decouples the SDK logic from specific connection implementations (e.g., [android.os.Messenger] vs AIDL).
 *
 * @param Binder The specific binder type used for communication.
 */
interface AICoreConnection<Binder> : ServiceConnection {
    /**
     * Current connection state of the service.
     */
    val state: BehaviorSubject<AIConnectionState>

    /**
     * Optional active binder connection.
     * Null if the connection is disconnected or the service has failed.
     */
    var binder: Binder?

    /**
     * Attempts to bind to the AI Core service.
     *
     * @param action The intent action corresponding to the service capability.
     * @param shouldLoad If true, asks the service to load right away.
     * @param timeoutInMin Optional timeout passed to the service.
     * @return `true` if already connected or the bind request did not fail, `false` otherwise.
     */
    fun bindToService(action: String, shouldLoad: Boolean = false, timeoutInMin: Int? = null): Boolean

    /**
     * Unbinds from AI Core service and cleans up resources.
     */
    fun unbindFromService()

    /**
     * Handles binding failures, updating the state to [AIConnectionState.ERROR] and clearing the binder.
     */
    fun onBindError()
}
