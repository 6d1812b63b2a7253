/*
 * Connects a caller to the blur service over a messenger and routes results to one BlurCallback.
 * bindToService must run first: it stores the callback, starts the bind and forwards connection
 * states. applyBlurEffect sends requests whose replies come back through onResult and onError to
 * that callback. getStatus and getVersion read model data through the data provider, apart from
 * the connection.
 */
package com.motorola.aiservices.sdk.blur

import android.content.Context
import android.graphics.Bitmap
import com.motorola.aiservices.sdk.blur.callback.BlurCallback
import com.motorola.aiservices.sdk.blur.message.BlurMessagePreparing
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable

class BlurModel(private val context: Context) {

    private val connection = AiServiceConnectionMessengerImpl(context)

    private val messagePreparing = BlurMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)

    /**
     * Stays null until bindToService runs, so replies and the unbind notice before then are
     * dropped by the safe calls.
     */
    private var blurCallback: BlurCallback? = null
    private var connectObservable: Disposable? = null


    fun bindToService(
        callback: BlurCallback,
        waitForConnection: Boolean = false,
        bindTimeMillis: Int? = null
    ) {
        this.blurCallback = callback
        connection.bindToService(UseCase.BLUR.intent, waitForConnection, bindTimeMillis)

        // The Disposable is kept so unbindFromService can stop state updates; stream errors are
        // only logged and never reach the callback.
        connectObservable = connection.state.subscribe(
            {
                callback.onBindResult(it)
            },
            {
                Logger.w(message = "Exception on bind state update: " + it.message)
            }
        )
    }

    fun unbindFromService() {
        // DISCONNECTED is sent to the callback directly, before the unbind and before the
        // subscription is disposed, so this last state does not depend on the stream.
        blurCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    /**
     * Applies a blur effect to the provided bitmap.
     *
     * This method prepares the blur effect message and sends it to the connected model.
     *
     * @param image The input bitmap to which the blur effect will be applied.
     * @param level The blur level to apply.
     */
    fun applyBlurEffect(image: Bitmap, level: Float) {

        val message = messagePreparing.prepareBlurEffectMessage(
            image,
            level,
            ::onResult,
            ::onError,
            context

        )
        // With no binder yet, the message is not sent and neither onResult nor onError fires.
        connection.binder?.send(message)
    }

    fun getStatus(): AiStatus {
        return dataProvider.getModelStatus(UseCase.BLUR).status
    }

    fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.BLUR).version
    }

    private fun onResult(bitmap: Bitmap) {
        blurCallback?.onBlurResult(bitmap)
    }

    private fun onError(errorInfo: ErrorInfo) {
        blurCallback?.onBlurError(errorInfo)
    }
}
