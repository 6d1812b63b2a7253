package com.motorola.aiservices.sdk.contentobfuscation

import android.content.Context
import android.graphics.Bitmap
import logging.AppLog
import com.motorola.aiservices.controller.contentobfuscation.model.SensitiveAreas
import com.motorola.aiservices.controller.contentobfuscation.model.SensitiveAreasParams
import com.motorola.aiservices.controller.contentobfuscation.model.SocialNetworkClassification
import com.motorola.aiservices.controller.contentobfuscation.model.SocialNetworkPreDetection
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.contentobfuscation.callback.ContentObfuscationCallback
import com.motorola.aiservices.sdk.contentobfuscation.message.ContentObfuscationMessagePreparing
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

class ContentObfuscationModel(private val context: Context) {

    /**
     * Holds the state subscription from the latest bindToService so that unbindFromService can
     * dispose it.
     */
    private var connectObservable: Disposable? = null
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = ContentObfuscationMessagePreparing()

    private val dataProvider = AiServiceDataProvider(context)
    /**
     * Set only by bindToService; while it is null, every result and error handler drops its reply.
     */
    private var contentObfuscationCallback: ContentObfuscationCallback? = null

    /**
     * promptV2 and gpuVersion are passed unchanged to the connection's bind call.
     */
    fun bindToService(callback: ContentObfuscationCallback, promptV2: Boolean = false, gpuVersion: Int? = null) {
        contentObfuscationCallback = callback
        connection.bindToService(
            UseCase.CONTENT_OBFUSCATION.intent,
            promptV2,
            gpuVersion
        )
        // Forwards connection state updates to the callback; kept so it can be disposed on unbind
        val state = connection.state
        // Stream errors are only logged, and the completion and subscribe hooks do nothing, so the
        // callback hears only emitted states.
        val observer = LambdaObserver(
            { connectionState: AIConnectionState ->
                callback.onBindResult(connectionState)
            },
            { error: Throwable ->
                AppLog.w("Exception on bind state update: ", error.message, Logger.tag)
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        state.subscribe(observer)
        connectObservable = observer
    }

    fun unbindFromService() {
        // The callback gets DISCONNECTED directly, before the connection is unbound and the state
        // subscription is disposed.
        contentObfuscationCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.let { it.dispose() }
    }

    fun getStatus(): AiStatus {
        // Reads through the data provider and does not use the service connection.
        return dataProvider.getModelStatus(UseCase.CONTENT_OBFUSCATION).status
    }

    fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.CONTENT_OBFUSCATION).version
    }

    /**
     * The message carries onResult and onError as its reply handlers; while binder is null the
     * send is skipped and no error is reported.
     */
    fun applyContentObfuscation(content: Bitmap) {
        val msg = messagePreparing.prepareContentObfuscationMessage(
            content,
            this::onResult,
            this::onError,
            context
        )
        connection.binder?.send(msg)
    }

    fun classifySocialNetwork(content: Bitmap) {
        val msg = messagePreparing.prepareSocialClassMessage(
            content,
            this::onDetectSocialNetworkResult,
            this::onError,
            context
        )
        connection.binder?.send(msg)
    }

    /**
     * Same flow, with replies routed to onPreDetectResult.
     */
    fun preDetectBoundingBoxes(content: Bitmap) {
        val msg = messagePreparing.preparePreDetectMessage(
            content,
            this::onPreDetectResult,
            this::onError,
            context
        )
        connection.binder?.send(msg)
    }

    /**
     * Takes SensitiveAreasParams rather than a bitmap; replies go to onSensitiveAreasResult.
     */
    fun getSensitiveAreas(content: SensitiveAreasParams) {
        val msg = messagePreparing.prepareSensitiveAreasMessage(
            content,
            this::onSensitiveAreasResult,
            this::onError,
            context
        )
        connection.binder?.send(msg)
    }

    internal fun onResult(content: Bitmap?) {
        contentObfuscationCallback?.onContentObfuscationResult(content)
    }

    internal fun onDetectSocialNetworkResult(content: SocialNetworkClassification?) {
        contentObfuscationCallback?.onDetectSocialNetworkResult(content)
    }

    internal fun onSensitiveAreasResult(content: SensitiveAreas?) {
        contentObfuscationCallback?.onGetSensitiveAreasResult(content)
    }

    internal fun onPreDetectResult(content: SocialNetworkPreDetection?) {
        contentObfuscationCallback?.onPreDetectBoundingBoxesResult(content)
    }

    /**
     * All four request methods pass this handler, so this call alone does not show which request
     * failed.
     */
    internal fun onError(it: ErrorInfo?) {
        contentObfuscationCallback?.onContentObfuscationError(it)
    }
}
