/*
 * Connects a caller to the brightness service over a messenger and routes results to one
 * BrightnessCallback, with the same bind, send, reply and unbind flow as the blur model.
 * bindToService stores the callback, starts the bind with the brightness intent and forwards
 * connection states. applyBrightnessEffect packs the bitmap, brightness and intensity into one
 * request whose replies return through onResult and onError. unbindFromService sends DISCONNECTED
 * to the callback, unbinds and disposes the state subscription.
 */
package com.motorola.aiservices.sdk.brightness

import android.content.Context
import android.graphics.Bitmap
import com.motorola.aiservices.sdk.brightness.callback.BrightnessCallback
import com.motorola.aiservices.sdk.brightness.message.BrightnessMessagePreparing
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable

class BrightnessModel(private val context: Context) {

    private val connection = AiServiceConnectionMessengerImpl(context)

    private val messagePreparing = BrightnessMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)

    /**
     * Null until bindToService runs; until then results, errors and the unbind notice are dropped.
     */
    private var brightnessCallback: BrightnessCallback? = null
    private var connectObservable: Disposable? = null


    fun bindToService(
        callback: BrightnessCallback,
        waitForConnection: Boolean = false,
        bindTimeMillis: Int? = null
    ) {
        this.brightnessCallback = callback
        connection.bindToService(UseCase.BRIGHTNESS.intent, waitForConnection, bindTimeMillis)

        // Held so unbindFromService can dispose it; a failing state stream is logged and never
        // reaches the callback.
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
        brightnessCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }


    /**
     * Applies a brightness and Intensity effect to the provided bitmap.
     *
     * This method prepares the Brightness effect message and sends it to the connected model.
     *
     * @param image The input bitmap to which the Brightness and Intensity effect will be applied.
     *
     * @param brightness The Brightness offset to apply.
     *
     * @param intensity The intensity (strength) of the brightness effect.
     */
    fun applyBrightnessEffect(
        image: Bitmap,
        brightness: Float,
        intensity: Float
    ) {
        val message = messagePreparing.prepareBrightnessEffectMessage(
            image,
            brightness,
            intensity,
            ::onResult,
            ::onError,
            context
        )

        // Without a binder the request is skipped silently, so the callback gets neither a result
        // nor an error.
        connection.binder?.send(message)
    }


    fun getStatus(): AiStatus {
        return dataProvider.getModelStatus(UseCase.BRIGHTNESS).status
    }

    fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.BRIGHTNESS).version
    }

    /**
     * Both handlers pass nullable values straight to the callback, so it must accept a null bitmap
     * or null error info.
     */
    private fun onResult(bitmap: Bitmap?) {
        brightnessCallback?.onBrightnessResult(bitmap)
    }

    private fun onError(errorInfo: ErrorInfo?) {
        brightnessCallback?.onBrightnessError(errorInfo)
    }


}
