/*
 * Drives image captioning over two service connections, one bound for captioning and one for key
 * extraction. A caption request sends the bitmap on the first connection. Its reply starts a chain
 * on the second: translate the caption, then extract keywords from the caption, then hand the
 * translation and keywords to the callback. Errors after the caption step still report the
 * caption, with no keywords. bindToService must run first: it stores the callback, and until a
 * connection has a binder every send is skipped.
 */
package com.motorola.aiservices.sdk.imagecaption

import logging.AppLog
import android.content.Context
import android.graphics.Bitmap
import android.os.RemoteException
import android.util.Log
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.imagecaption.callback.ImageCaptionCallback
import com.motorola.aiservices.sdk.imagecaption.message.ImageCaptionMessagePreparing
import com.motorola.aiservices.sdk.keyextraction.message.KeyExtractionMessagePreparing
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

class ImageCaptionModel(private val context: Context) {

    /**
     * Each connection is bound to its own use case intent in bindToService and released in
     * unbindFromService.
     */
    private val imageCaptionConnection = AiServiceConnectionMessengerImpl(context)
    private val keyExtractionConnection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = ImageCaptionMessagePreparing()
    private val keyExtractionMessagePreparing = KeyExtractionMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)
    /**
     * Kept so a later bindToService or unbindFromService can stop the previous bind state
     * observer.
     */
    private var connectObservable: Disposable? = null
    private var imageCaptionCallback: ImageCaptionCallback? = null

    /**
     * Used by the translate and key extraction steps, so the caller gets the caption with an empty
     * keyword list instead of an error callback.
     */
    private fun onError(imageCaption: String?, error: ErrorInfo?) {
        Log.e(Logger.tag, "onError:$error")
        imageCaptionCallback?.onImageCaptionResult(imageCaption, emptyList())
    }

    private fun onImageCaptionError(error: ErrorInfo?) {
        // Gives Unit when no callback is set, so errors before binding are dropped.
        return imageCaptionCallback?.onImageCaptionError(error) ?: Unit
    }

    /**
     * Step one of a chain: caption, then translation, then keyword extraction on the
     * key-extraction connection. Each chain carries its own caption and translation, so requests
     * that overlap keep their results apart.
     */
    private fun onImageCaptionResult(result: String?) {
        val imageCaption = result
        if (Logger.DEBUG) AppLog.debugWithText("onImageCaptionResult:", imageCaption, Logger.tag)
        val translateMessage = keyExtractionMessagePreparing
            .prepareSetTranslateMessage(imageCaption, { onTranslateResult(imageCaption, it) }, { onError(imageCaption, it) }, context)
        // With no binder the chain stops here and the callback hears nothing.
        keyExtractionConnection.binder?.send(translateMessage)
    }

    private fun onKeyExtractionResult(translation: String?, result: List<String>?) {
        val imageKeywords = result
        if (Logger.DEBUG) Log.d(Logger.tag, "onKeyExtractionResult:$imageKeywords")
        // Last step of the chain: the callback gets the translation, not the caption, so a
        // translate reply of ["x", "y"] is reported as "x" with these keywords.
        imageCaptionCallback?.onImageCaptionResult(translation, imageKeywords)
    }

    /**
     * Only logged; the callback is not told.
     */
    private fun onSetLanguageError(error: ErrorInfo?) {
        Log.e(Logger.tag, "onSetLanguageError:$error")
    }

    /**
     * The reply is only logged, and only when Logger.DEBUG is set.
     */
    private fun onSetLanguageResult(result: List<String>?) {
        if (Logger.DEBUG) {
            // An empty result list gives no tags.
            val successTags = result?.firstOrNull()
            AppLog.debugWithText("onSetLanguageResult:", successTags, Logger.tag)
        }
    }

    private fun onTranslateResult(imageCaption: String?, result: List<String>?) {
        // Only the first entry is used; an empty list gives no translation.
        val translation = result?.firstOrNull()
        if (Logger.DEBUG) AppLog.debugWithText("onTranslateResult:", translation, Logger.tag)
        // Keywords are extracted from the original caption, not the translation
        val keyExtractionMessage = keyExtractionMessagePreparing
            .prepareKeyExtractionMessage(imageCaption, { onKeyExtractionResult(translation, it) }, { onError(imageCaption, it) }, context)
        keyExtractionConnection.binder?.send(keyExtractionMessage)
    }

    /**
     * Results arrive later through the callback; if the caption connection has no binder yet,
     * nothing is sent.
     */
    @Throws(RemoteException::class)
    fun applyImageCaption(content: Bitmap) {
        val message = messagePreparing
            .prepareImageCaptionMessage(content, this::onImageCaptionResult, this::onImageCaptionError, context)
        imageCaptionConnection.binder?.send(message)
    }

    @Throws(RemoteException::class)
    fun applySetLanguage(tags: String?) {
        val message = keyExtractionMessagePreparing
            .prepareSetLanguageMessage(tags, this::onSetLanguageResult, this::onSetLanguageError, context)
        keyExtractionConnection.binder?.send(message)
    }

    /**
     * forceBind and debugFlags are passed unchanged to both connections.
     */
    fun bindToService(callback: ImageCaptionCallback, forceBind: Boolean = false, debugFlags: Int? = null) {
        imageCaptionCallback = callback
        imageCaptionConnection.bindToService(UseCase.IMAGE_CAPTION.intent, forceBind, debugFlags)
        keyExtractionConnection.bindToService(UseCase.KEY_EXTRACTION.intent, forceBind, debugFlags)
        // Only the caption connection's state is reported; the key extraction state is never
        // observed.
        val result = imageCaptionConnection.state
        val observer = LambdaObserver(
            { state: AIConnectionState -> callback.onBindResult(state) },
            { e: Throwable -> AppLog.w("Exception on bind state update: ", e.message, Logger.tag) }, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        // The old observer is disposed before the new one subscribes, so repeated binds leave a
        // single observer calling onBindResult.
        connectObservable?.dispose()
        result.subscribe(observer)
        connectObservable = observer
    }

    /**
     * The status comes from the data provider, which may throw IOException.
     */
    @Throws(IOException::class)
    fun getStatus(): AiStatus = dataProvider.getModelStatus(UseCase.IMAGE_CAPTION).status

    fun getVersion(): String? = dataProvider.getModelVersion(UseCase.IMAGE_CAPTION).version

    /**
     * The callback hears DISCONNECTED before either connection is unbound; the callback stays
     * stored, so replies still in flight can reach it.
     */
    fun unbindFromService() {
        imageCaptionCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        imageCaptionConnection.unbindFromService()
        keyExtractionConnection.unbindFromService()
        // Disposed last, so the state observer stops only after both connections are unbound.
        connectObservable?.dispose()
    }
}
