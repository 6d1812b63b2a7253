/*
 * Runs wrinkle removal on a bitmap through a messenger-based service connection. A caller first
 * calls bindToService, which stores the callback, starts binding for the wrinkle-removal use case
 * and forwards each connection state to that callback. applyWrinkleRemoval then sends a message
 * wired to onResult and onError, which pass the reply to the same callback. unbindFromService
 * reports DISCONNECTED, unbinds and ends the state subscription. Status and version come from a
 * data provider, not from the connection.
 */
package com.motorola.aiservices.sdk.wrinkleremoval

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
import com.motorola.aiservices.sdk.wrinkleremoval.callback.WrinkleRemovalCallback
import com.motorola.aiservices.sdk.wrinkleremoval.message.WrinkleRemovalMessagePreparing
import io.reactivex.rxjava3.disposables.Disposable

class WrinkleRemovalModel(private val context: Context) {

    /**
     * Set only by bindToService; until then onResult and onError drop what they receive.
     */
    private var wrinkleRemovalCallback: WrinkleRemovalCallback? = null

    private val connection = AiServiceConnectionMessengerImpl(context)

    private val messagePreparing = WrinkleRemovalMessagePreparing()

    private val dataProvider = AiServiceDataProvider(context)

    /**
     * Kept so unbindFromService can dispose the connection-state subscription.
     */
    private var connectObservable: Disposable? = null

    fun applyWrinkleRemoval(content: Bitmap) {
        val message = messagePreparing.prepareWrinkleRemovalMessage(
            content,
            ::onResult,
            ::onError,
            context
        )
        // While binder is null, nothing is sent and neither onResult nor onError runs.
        connection.binder?.send(message)
    }

    private fun onError(failure: ErrorInfo?) {
        wrinkleRemovalCallback?.onWrinkleRemovalError(failure)
    }

    private fun onResult(response: Bitmap?) {
        wrinkleRemovalCallback?.onWrinkleRemovalResult(response)
    }

    fun bindToService(
        callback: WrinkleRemovalCallback,
        allowManageAllUsers: Boolean = false,
        minApiVersion: Int? = null,
    ) {
        wrinkleRemovalCallback = callback
        connection.bindToService(
            UseCase.WRINKLE_REMOVAL.intent,
            allowManageAllUsers,
            minApiVersion,
        )
        // Errors from the state stream are only logged and never reach the callback.
        connectObservable = connection.state.subscribe(
            { state ->
                callback.onBindResult(state)
            },
            { e ->
                Log.w(Logger.tag, "Exception on bind state update: ${e.message}")
            }
        )
    }


    fun unbindFromService() {
        // DISCONNECTED is reported directly because the state subscription is disposed right after
        // unbinding.
        wrinkleRemovalCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }


    fun getStatus(): AiStatus {
        // Reads from the data provider, so it does not depend on the service being bound.
        return dataProvider.getModelStatus(UseCase.WRINKLE_REMOVAL).status
    }

    fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.WRINKLE_REMOVAL).version
    }

}
