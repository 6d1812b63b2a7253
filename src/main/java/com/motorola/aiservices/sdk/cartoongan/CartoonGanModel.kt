/*
 * Client entry point for the cartoon effect: it binds to the AI service, sends image requests over
 * the bound Messenger, and relays results and errors to one stored callback. bindToService should
 * come first, since it stores the callback and starts the connection that applyCartoonGan sends
 * through. Replies reach onResult and onError through the response handler attached to each
 * message. Connection state changes reach the callback through a subscription that is kept until
 * unbindFromService.
 */
package com.motorola.aiservices.sdk.cartoongan

import android.content.Context
import android.graphics.Bitmap
import android.os.RemoteException
import com.motorola.aiservices.sdk.cartoongan.callback.CartoonGanCallback
import com.motorola.aiservices.sdk.cartoongan.message.CartoonGanMessagePreparing
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import logging.AppLog
import com.motorola.aiservices.sdk.core.log.Logger

public class CartoonGanModel(private val context: Context) {
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = CartoonGanMessagePreparing()
    private var cartoonGanCallback: CartoonGanCallback? = null
    private val dataProvider = AiServiceDataProvider(context)
    private var connectObservable: Disposable? = null

    @Throws(RemoteException::class)
    public fun applyCartoonGan(image: Bitmap) {
        // onResult and onError are passed as references, so a reply goes to whichever callback is
        // stored when it arrives.
        val message = messagePreparing.prepareCartoonGanMessage(image, ::onResult, ::onError, context)
        // When no binder is present, the request is skipped and neither callback fires.
        connection.binder?.send(message)
    }

    public fun bindToService(callback: CartoonGanCallback, bindAutonomously: Boolean = false, minMajorVersion: Int? = null) {
        this.cartoonGanCallback = callback
        connection.bindToService(UseCase.CARTOON_GAN.intent, bindAutonomously, minMajorVersion)
        val state = connection.state
        // Observer forwarding connection state changes to the callback and logging failures
        val observer = LambdaObserver(
            { connectionState: AIConnectionState -> callback.onBindResult(connectionState) },
            { error: Throwable -> AppLog.logMessage("Exception on bind state update: ", error.message, Logger.tag) }, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        state.subscribe(observer)
        // This is kept so that unbindFromService can stop the state updates.
        connectObservable = observer
    }

    public fun unbindFromService() {
        // Disconnected is reported before unbinding, and the subscription is disposed afterwards,
        // so later state emissions no longer reach the callback.
        cartoonGanCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    private fun onResult(bitmap: Bitmap?) {
        cartoonGanCallback?.onCartoonGanResult(bitmap)
    }

    private fun onError(error: ErrorInfo?) {
        cartoonGanCallback?.onCartoonGanError(error)
    }

    @Throws(IOException::class)
    public fun getStatus(): AiStatus {
        // Status and version both come from the data provider for the cartoon use case, not from
        // the bound connection.
        return dataProvider.getModelStatus(UseCase.CARTOON_GAN).status
    }

    public fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.CARTOON_GAN).version
    }

}
