package com.motorola.aiservices.sdk.styletransfer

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
import com.motorola.aiservices.sdk.styletransfer.callback.StyleTransferCallback
import com.motorola.aiservices.sdk.styletransfer.message.StyleTransferMessagePreparing
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Entry point for accessing the style transfer functionality.
 */
internal class StyleTransferModel(
    private val context: Context,
) {
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = StyleTransferMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)

    private var styleCallback: StyleTransferCallback? = null
    private var connectObservable: Disposable? = null

    /**
     * Connects the client to the style transfer model.
     *
     * @param callback Callback used to receive style transfer results
     */
    fun bindToService(
        callback: StyleTransferCallback,
        expeditedBind: Boolean = false,
        concurrencyLimit: Int? = null,
    ) {
        // Stored first so results arriving for later requests have a callback to reach.
        this.styleCallback = callback
        connection.bindToService(
            UseCase.STYLE_TRANSFER.intent,
            expeditedBind,
            concurrencyLimit,
        )
        // Bind state updates reach the callback only through this subscription; an error in the
        // stream is logged and not forwarded.
        connectObservable?.dispose()
        connectObservable =
            connection.state.subscribe(
                { state -> callback.onBindResult(state) },
                { AppLog.w("Exception on bind state update: ", it.message, Logger.tag) },
            )
    }

    /**
     * Disconnects the client from the style transfer model.
     */
    fun unbindFromService() {
        // Reports DISCONNECTED directly, since after unbinding and disposing no further state
        // updates reach the callback.
        styleCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    /**
     * Applies style transfer to the content bitmap using the reference style.
     *
     * Calls onStyleTransferResult on the style transfer callback with the resulting bitmap,
     * or calls onStyleTransferError with the relevant error details.
     */
    fun applyStyleTransfer(
        content: Bitmap,
        reference: Bitmap,
    ) {
        val message =
            messagePreparing.prepareStyleTransferMessage(
                contentImage = content,
                referenceImage = reference,
                onResult = ::onResult,
                onError = ::onError,
                context = context,
            )
        // If the service is not bound yet, binder is null and the message is dropped without
        // invoking either callback.
        connection.binder?.send(message)
    }

    /**
     * Returns the full status of the style transfer model.
     */
    fun getStatus(): AiStatus {
        // Queries the provider directly and does not need the messenger binding.
        val response = dataProvider.getModelStatus(UseCase.STYLE_TRANSFER)
        return response.status
    }

    /**
     * Returns the latest style transfer model version.
     */
    fun getVersion(): String {
        val response = dataProvider.getModelVersion(UseCase.STYLE_TRANSFER)
        return response.version
    }

    /**
     * Silently ignored when no callback has been set through bindToService.
     */
    private fun onResult(styleTransferImage: Bitmap?) {
        styleCallback?.onStyleTransferResult(styleTransferImage)
    }

    private fun onError(errorInfo: ErrorInfo?) {
        styleCallback?.onStyleTransferError(errorInfo)
    }
}
