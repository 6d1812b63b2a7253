package com.motorola.aiservices.sdk.superresolution

import android.content.Context
import android.graphics.Bitmap
import logging.AppLog
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import com.motorola.aiservices.sdk.superresolution.callback.SuperResolutionCallback
import com.motorola.aiservices.sdk.superresolution.message.SuperResolutionMessagePreparing
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Class for handling super resolution model operations.
 *
 * @constructor Creates a [SuperResolutionModel].
 * @param context The context of the application.
 */
class SuperResolutionModel(private val context: Context) {

    /**
     * Connects to the super resolution AI service.
     */
    private val connection = AiServiceConnectionMessengerImpl(context)

    /**
     * Prepares messages for sending to the super resolution AI service.
     */
    private val messagePreparing = SuperResolutionMessagePreparing()

    /**
     * Provides data for the super resolution AI service.
     */
    private val dataProvider = AiServiceDataProvider(context)

    /**
     * The callback for the super resolution AI service.
     */
    private var superCallback: SuperResolutionCallback? = null

    /**
     * Observable for the super resolution AI service connection.
     */
    private var connectObservable: Disposable? = null

    /**
     * Handles errors from the super resolution AI service.
     *
     * @param errorInfo The error information from the super resolution AI service.
     */
    private fun onError(errorInfo: ErrorInfo) {
        // Does nothing when no callback has been bound yet.
        superCallback?.onSuperResolutionError(errorInfo)
    }

    /**
     * Handles the result from the super resolution AI service.
     *
     * @param result The result from the super resolution AI service.
     */
    private fun onResult(result: Bitmap?) {
        superCallback?.onSuperResolutionResult(result)
    }

    /**
     * Binds to the super resolution AI service.
     *
     * @param callback The callback to be called when the binding state updates.
     * @param highPriority Whether to bind with a high priority.
     * @param timeout The timeout for the binding process.
     */
    fun bindToService(
        callback: SuperResolutionCallback,
        highPriority: Boolean = false,
        timeout: Int? = null
    ) {
        // onResult and onError read superCallback when a reply arrives, so replies after a later
        // bind go to the newest callback.
        superCallback = callback
        connection.bindToService(UseCase.SUPER_RESOLUTION.intent, highPriority, timeout)
        // Each call stores a new subscription over the previous one, so binding twice without
        // unbinding leaves the earlier subscription undisposed and both callbacks receive state
        // updates.
        connectObservable = connection.state.subscribe(
            { connectionState ->
                callback.onBindResult(connectionState)
            },
            { throwable ->
                val message = "Exception on bind state update: "
                // Stream errors are only logged; the callback gets no state update for them.
                AppLog.w(message, throwable.message, Logger.tag)
            }
        )
    }

    /**
     * Unbinds from the super resolution AI service.
     */
    fun unbindFromService() {
        // DISCONNECTED is reported to the callback directly before unbinding, so the caller sees
        // it even though the state subscription is disposed right after.
        superCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    /**
     * Applies super resolution to a bitmap.
     *
     * @param input The bitmap to be applied with super resolution.
     */
    fun applySuperResolution(input: Bitmap) {
        val message =
            messagePreparing.prepareSuperResolutionMessage(
                input,
                ::onResult,
                ::onError,
                context
            )
        // If the service is not bound yet, binder is null and the message is dropped silently,
        // with neither onResult nor onError called.
        connection.binder?.send(message)
    }

    /**
     * Gets the status of the super resolution AI service.
     *
     * @return The status of the super resolution AI service.
     */
    fun getStatus(): AiStatus {
        // Queries the data provider rather than the bound connection, so it can be called before
        // binding.
        return dataProvider.getModelStatus(UseCase.SUPER_RESOLUTION).status
    }

    /**
     * Gets the version of the super resolution AI service.
     *
     * @return The version of the super resolution AI service.
     */
    fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.SUPER_RESOLUTION).version
    }
}
