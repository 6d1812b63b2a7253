package com.motorola.aiservices.sdk.styletransferalt

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.motorola.aiservices.controller.styletransferalt.model.DefinitionType
import com.motorola.aiservices.controller.styletransferalt.model.StyleTransferAltUseCase
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import com.motorola.aiservices.sdk.styletransferalt.callback.StyleTransferAltCallback
import com.motorola.aiservices.sdk.styletransferalt.message.StyleTransferAltMessagePreparing
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

/**
 * Style Transfer Alt SDK interface class
 *
 * Works on three different use cases: AI Sepia, BW Art and BW Regular
 *
 * The developer should first create an instance, then use [bindToService] to connect to the
 * underlying service, then apply the desired effect using the selected method, receiving results
 * and errors asynchronously via the [StyleTransferAltCallback].
 *
 * When the client is finished using the [StyleTransferAltModel] interface class it should
 * unbind via [unbindFromService].
 *
 * Usage:
 *
 * ```
 * // Create a StyleTransferAltModel
 * sepiaModel = StyleTransferAltModel(context)
 *
 * // Bind to service
 * sepiaModel.bindToService(callback)
 *
 * // Optional - check the use case status
 * sepiaModel.getAiSepiaStatus()
 *
 * // Request an effect be applied
 * sepiaModel.applyAiSepia(
 *     content = contentBitmap,
 *     definitionType = definitionType
 * )
 *
 * // Unbind when the effect is no longer needed
 * sepiaModel.unbindFromService()
 * ```
 */
class StyleTransferAltModel(
    private val context: Context
) {
    private val connection = AiServiceConnectionMessengerImpl(context = context) ///< Binder wrapper interface
    private var connectObservable: Disposable? = null ///< Subscription to the connection state
    private var styleCallback: StyleTransferAltCallback? = null ///< Client callback for results, errors and bind state
    private val messagePreparing = StyleTransferAltMessagePreparing() ///< Message formatting helper
    private val dataProvider = AiServiceDataProvider(context = context) ///< Use case status provider

    /**
     * Bind to the StyleTransferAlt service
     *
     * Connection state updates are delivered to [StyleTransferAltCallback.onBindResult];
     * failures of the state updates are only logged.
     *
     * Caller must be sure to disconnect from the service by calling [unbindFromService].
     *
     * @param callback Callback for results, errors and state updates
     * @param rebind Boolean indicating how to handle already-bound service
     * @param flags Optional flags to affect how the service is bound
     */
    fun bindToService(
        callback: StyleTransferAltCallback,
        rebind: Boolean = false,
        flags: Int? = null
    ) {
        this@StyleTransferAltModel.styleCallback = callback
        // Binding always uses the AI Sepia intent, even for BW Art and BW Regular requests.
        connection.bindToService(UseCase.AI_SEPIA.intent, rebind, flags)
        val stateObservable = connection.state

        // Every connection state change is forwarded to the client callback, not only the first
        // one.
        val rxOnConnect: (AIConnectionState) -> Unit = { state -> callback.onBindResult(state) }
        val rxOnConnectError: (Throwable) -> Unit = { e ->
            Log.e(Logger.tag, "Exception on bind state update: ${e.message}")
        }

        // The subscription handle is kept so unbindFromService can stop state updates; a second
        // bind replaces it without disposing the earlier one.
        val callbackPair = LambdaObserver<AIConnectionState>(
            rxOnConnect,
            rxOnConnectError,
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer<Disposable>()
        )

        stateObservable.subscribe(callbackPair)
        this@StyleTransferAltModel.connectObservable = callbackPair
    }

    /**
     * Unbind from the StyleTransferAlt service, if bound
     *
     * Reports [AIConnectionState.DISCONNECTED] to the callback and stops observing the connection state.
     * Caller should always unbind when the service is no longer needed.
     */
    fun unbindFromService() {
        // DISCONNECTED is reported before the actual unbind; with no prior bind, styleCallback is
        // null and nothing is reported.
        styleCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        // Disposing the subscription stops further onBindResult calls after the manual
        // DISCONNECTED report.
        connectObservable?.dispose()
    }

    /**
     * Apply AI Sepia; the result or error is delivered to the bound callback
     * @param content Image to be styled
     * @param definitionType Definition of the output
     */
    fun applyAiSepia(
        content: Bitmap,
        definitionType: DefinitionType
    ) {
        // The definition type travels as its enum ordinal, so reordering DefinitionType changes
        // what the service receives. If no binder is available yet, the message is silently
        // dropped and no callback fires.
        messagePreparing.prepareStyleTransferMessage(
            useCaseCode = StyleTransferAltUseCase.AI_SEPIA,
            content = content,
            definitionType = definitionType.ordinal,
            onResult = ::onResult,
            onError = ::onError,
            context = context
        ).let { connection.binder?.send(it) }
    }

    /**
     * Apply BW Art; the result or error is delivered to the bound callback
     * @param content Image to be styled
     * @param definitionType Definition of the output
     */
    fun applyBwArt(
        content: Bitmap,
        definitionType: DefinitionType
    ) {
        // Same flow as AI Sepia, differing only in the use case code; an unbound connection drops
        // the request without an error.
        messagePreparing.prepareStyleTransferMessage(
            useCaseCode = StyleTransferAltUseCase.BW_ART,
            content = content,
            definitionType = definitionType.ordinal,
            onResult = ::onResult,
            onError = ::onError,
            context = context
        ).let { connection.binder?.send(it) }
    }

    /**
     * Apply BW Regular; the result or error is delivered to the bound callback
     * @param content Image to be styled
     * @param definitionType Definition of the output
     */
    fun applyBwRegular(
        content: Bitmap,
        definitionType: DefinitionType
    ) {
        // Same flow as AI Sepia with the BW Regular use case code; an unbound connection drops the
        // request without an error.
        messagePreparing.prepareStyleTransferMessage(
            useCaseCode = StyleTransferAltUseCase.BW_REGULAR,
            content = content,
            definitionType = definitionType.ordinal,
            onResult = ::onResult,
            onError = ::onError,
            context = context
        ).let { connection.binder?.send(it) }
    }

    /**
     * Get the AI Sepia use case status
     */
    fun getAiSepiaStatus(): AiStatus =
        dataProvider.getModelStatus(UseCase.AI_SEPIA).getStatus()

    /**
     * Get the BW Art use case status
     */
    fun getBwArtStatus(): AiStatus =
        dataProvider.getModelStatus(UseCase.BW_ART).getStatus()

    /**
     * Get the BW Regular use case status
     */
    fun getBwRegularStatus(): AiStatus =
        dataProvider.getModelStatus(UseCase.BW_REGULAR).getStatus()

    /**
     * Dispatch an error to the bound [StyleTransferAltCallback], if any
     */
    private fun onError(error: ErrorInfo) {
        // Errors arriving after unbind still reach the last callback, since styleCallback is never
        // cleared.
        styleCallback?.onStyleTransferAltError(error)
    }

    /**
     * Dispatch a result to the bound [StyleTransferAltCallback], if any
     */
    private fun onResult(result: Bitmap?) {
        // Results arriving after unbind still reach the last callback, since styleCallback is
        // never cleared.
        styleCallback?.onStyleTransferAltResult(result)
    }
}
