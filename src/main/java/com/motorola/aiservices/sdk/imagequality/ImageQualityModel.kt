/*
 * Client side of the image quality use case: it binds to the service, passes connection states to
 * the registered callback, sends bitmaps for scoring and hands scores or errors back.
 * bindToService must run first, because it stores the callback that results and errors go to and
 * starts the connection. unbindFromService reports DISCONNECTED, unbinds and then stops the state
 * subscription.
 */
package com.motorola.aiservices.sdk.imagequality

import android.content.Context
import android.graphics.Bitmap
import android.os.RemoteException
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.contentobfuscation.ModelDispatcher
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.imagequality.callback.ImageQualityCallback
import com.motorola.aiservices.sdk.imagequality.message.ImageQualityMessagePreparing
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import logging.AppLog
import java.io.IOException

internal class ImageQualityModel(private val context: Context) {

    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = ImageQualityMessagePreparing()
    private var imageQualityCallback: ImageQualityCallback? = null
    private val dataProvider = AiServiceDataProvider(context)
    private var connectObservable: Disposable? = null

    fun bindToService(
        callback: ImageQualityCallback,
        forceRestart: Boolean = false,
        timeout: Int? = null
    ) {
        // The callback is stored before binding, so replies to later scoring requests reach it.
        this.imageQualityCallback = callback
        connection.bindToService(UseCase.IMAGE_QUALITY.intent, forceRestart, timeout)
        // Each connection state is passed to the callback, while errors in the state stream are
        // only logged.
        connectObservable = connection.state
            .subscribe(
                ModelDispatcher(25, { state: AIConnectionState -> callback.onBindResult(state) }),
                ModelDispatcher(26, { e: Throwable ->
                    AppLog.w("Exception on bind state update: ", e.message, Logger.tag)
                })
            )
    }

    @Throws(IOException::class)
    fun getStatus(): AiStatus {
        return dataProvider.getModelStatus(UseCase.IMAGE_QUALITY).status
    }

    fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.IMAGE_QUALITY).version
    }

    @Throws(RemoteException::class)
    fun performImageQualityScore(content: Bitmap) {
        val msg = messagePreparing.prepareImageQualityMessage(content, this::onResult, this::onError, context)
        // Replies come back through the messenger inside msg and arrive at onResult or onError. If
        // there is no binder, nothing is sent.
        connection.binder?.send(msg)
    }

    fun unbindFromService() {
        // The callback is told DISCONNECTED directly, since the state subscription is disposed
        // just below.
        with(imageQualityCallback) {
            this?.onBindResult(AIConnectionState.DISCONNECTED)
        }
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    /**
     * The response handler calls this, and the result is dropped if no callback was ever bound.
     */
    private fun onResult(result: Float?) {
        imageQualityCallback?.onImageQualityResult(result)
    }

    private fun onError(errorInfo: ErrorInfo?) {
        imageQualityCallback?.onImageQualityError(errorInfo)
    }
}
