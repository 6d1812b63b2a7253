package com.motorola.aiservices.sdk.shadowremoval

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import com.motorola.aiservices.sdk.shadowremoval.callback.ShadowRemovalCallback
import com.motorola.aiservices.sdk.shadowremoval.message.ShadowRemovalMessagePreparing
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Class to communicate with the Shadow Removal use case.
 */
public class ShadowRemovalModel(private val context: Context) {

    private var shadowCallback: ShadowRemovalCallback? = null

    private val connection = AiServiceConnectionMessengerImpl(context)

    private val messagePreparing = ShadowRemovalMessagePreparing()

    private val dataProvider = AiServiceDataProvider(context)

    /**
     * Apply shadow removal on an [image].
     * Use it after binding to the service through bindToService
     */
    public fun applyShadowRemoval(image: Bitmap) {
        // A new reply handler is built for each request, so every call gets its own result routed
        // back through onResult and onError.
        val msg = messagePreparing
            .prepareShadowRemovalMessage(image, this::onResult, this::onError, context)

        // If the service is not bound yet, getBinder() gives null and the request is dropped
        // silently, so neither callback fires.
        connection.binder?.send(msg)
    }

    /**
     * Bind to shadow removal service
     * @param callback, handles de result of service connection
     */
    public fun bindToService(callback: ShadowRemovalCallback, autoRebind: Boolean = false, bindTimeout: Int? = null) {
        // Stored before binding so that unbindFromService and the reply callbacks can reach the
        // caller even if no state update ever arrives.
        shadowCallback = callback
        connection.bindToService(UseCase.SHADOW_REMOVAL.intent, autoRebind, bindTimeout)
        // Calling bindToService again disposes the earlier subscription before replacing it.
        connectObservable?.dispose()
        connectObservable = connection.state
            .subscribe(
                { callback.onBindResult(it) },
                { Log.w(Logger.tag, "Exception on bind state update: ${it.message}") }
            )
    }

    /**
     * Gets the model status.
     */
    public fun getStatus(): AiStatus =
        dataProvider.getModelStatus(UseCase.SHADOW_REMOVAL).status

    /**
     * Gets the model version.
     */
    public fun getVersion(): String =
        dataProvider.getModelVersion(UseCase.SHADOW_REMOVAL).version

    /**
     * Unbind from service and close the connection
     */
    public fun unbindFromService() {
        // DISCONNECTED is reported to the caller directly, before unbinding, so it arrives even
        // when the state stream emits nothing more.
        shadowCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        // Disposed last, after unbinding, so any state emitted during unbinding may still reach
        // the callback.
        connectObservable?.dispose()
    }

    private fun onError(info: ErrorInfo?) {
        shadowCallback?.onShadowRemovalError(info)
    }

    private fun onResult(bitmap: Bitmap?) {
        shadowCallback?.onShadowRemovalResult(bitmap)
    }

    /**
     * Null until bindToService runs, so unbinding without binding first skips the dispose.
     */
    private var connectObservable: Disposable? = null
}
