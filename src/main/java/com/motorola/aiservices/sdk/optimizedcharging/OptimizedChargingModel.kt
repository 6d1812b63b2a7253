/*
 * Lets SDK callers drive the optimized charging model by sending request messages over a messenger
 * service connection and passing the replies to one registered callback. bindToService must run
 * first: it stores the callback, starts the binding and watches the connection state. Until a
 * binder exists, each request method's send does nothing. OptimizedChargingMessage builds each
 * request around references to the private relay methods, which log and forward results to the
 * callback. Version and status come from the data provider on every read, apart from the
 * connection.
 */
package com.motorola.aiservices.sdk.optimizedcharging

import android.content.Context
import com.motorola.aiservices.controller.optimizedcharging.model.BatteryChargeUserPattern
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.optimizedcharging.callback.OptimizedChargingCallback
import com.motorola.aiservices.sdk.optimizedcharging.data.PEStatus
import com.motorola.aiservices.sdk.optimizedcharging.message.OptimizedChargingMessage
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable

/**
 * API class for Optimized Charging Model which provides SDK users with the ability to interact
 * with the model asynchronously.
 */
class OptimizedChargingModel(
    private val context: Context
) {
    /**
     * Holds the service binding; its binder stays null until connected, and every request sends
     * through a safe call on it.
     */
    private val connection: AiServiceConnectionMessengerImpl = AiServiceConnectionMessengerImpl(context)

    /**
     * Set in bindToService and read by every relay method; each relay uses a safe call, so replies
     * arriving with no callback set are only logged.
     */
    private var optimizedChargingCallback: OptimizedChargingCallback? = null
    /**
     * Handle for the connection-state subscription, kept so unbindFromService can dispose it.
     */
    private var connectObservable: Disposable? = null

    /**
     * Builds every outgoing request; callers pass it relay method references so replies return
     * through this class before reaching the callback.
     */
    private val messagePreparing: OptimizedChargingMessage = OptimizedChargingMessage()
    private val dataProvider: AiServiceDataProvider = AiServiceDataProvider(context)

    /**
     * Gets the current model version.
     */
    val version get() = dataProvider.getModelVersion(UseCase.OPTIMIZED_CHARGING).version

    /**
     * Gets the current model status.
     */
    val status get() = dataProvider.getModelStatus(UseCase.OPTIMIZED_CHARGING).status

    /**
     * Binds to the Optimized Charging handler and reports connection state changes to the callback.
     *
     * @param callback receives the connection state changes and the handler's results.
     */
    fun bindToService(
        callback: OptimizedChargingCallback,
        usageNotAvailable: Boolean = false,
        taskId: Int? = null
    ) {
        // Stored before binding starts so relays fired by later replies and state updates find a
        // callback to forward to.
        optimizedChargingCallback = callback
        Logger.d("Binding to Optimized charging handler")
        // usageNotAvailable and taskId are handed to the connection unchanged.
        connection.bindToService(UseCase.OPTIMIZED_CHARGING.intent, usageNotAvailable, taskId)

        // Observe the connection state; the observer is also the handle disposed on unbind.
        val state = connection.state
        val observer = mf.a_2(
            { connectionState: AIConnectionState -> callback.onBindResult(connectionState) },
            { err: Throwable -> Logger.w("Exception on bind state update: " + err.message) }
        )
        // From here each connection state is forwarded to callback.onBindResult, while stream
        // errors are only logged and never reach the callback.
        state.subscribe(observer)
        connectObservable = observer
    }

    /**
     * Target for predict replies: logs, then passes the status and the predicted value to the
     * callback if one is set.
     */
    private fun onPredict(state: PEStatus, result: Long) {
        Logger.d("onPredict")
        optimizedChargingCallback?.onPredict(state, result)
    }

    private fun onPredictError(error: ErrorInfo?) {
        Logger.d("onTrainingError")
        optimizedChargingCallback?.onPredictError(error)
    }

    private fun onSubscribe(state: PEStatus) {
        Logger.d("onSubscribe")
        optimizedChargingCallback?.onSubscribe(state)
    }

    /**
     * Subscribe, unsubscribe and pattern failures each arrive at their own relay, and the
     * ErrorInfo may be null, so callbacks must accept null.
     */
    private fun onSubscribeError(error: ErrorInfo?) {
        Logger.d("onSubscribeError")
        optimizedChargingCallback?.onSubscribeError(error)
    }

    private fun onUnsubscribe(state: PEStatus) {
        Logger.d("onUnsubscribe")
        optimizedChargingCallback?.onUnsubscribe(state)
    }

    private fun onUnsubscribeError(error: ErrorInfo?) {
        Logger.d("onUnsubscribeError")
        optimizedChargingCallback?.onUnsubscribeError(error)
    }

    /**
     * The pattern list from the reply is forwarded as the same list instance, without copying or
     * filtering.
     */
    private fun onUserPatternAvailable(
        state: PEStatus,
        patternList: java.util.ArrayList<BatteryChargeUserPattern>
    ) {
        Logger.d("onUserPatternAvailable")
        optimizedChargingCallback?.onUserPatternAvailable(state, patternList)
    }

    private fun onUserPatternError(error: ErrorInfo?) {
        Logger.d("onUserPatternError")
        optimizedChargingCallback?.onUserPatternError(error)
    }

    /**
     * Sends a prediction request.
     *
     * @see OptimizedChargingCallback.onPredict
     * @see OptimizedChargingCallback.onPredictError
     */
    fun predict(id: Long) {
        // The caller's id goes into the message; the outcome returns through onPredict or
        // onPredictError.
        val message = messagePreparing.preparePredictMessage(
            id,
            this@OptimizedChargingModel::onPredict,
            this@OptimizedChargingModel::onPredictError,
            context
        )
        Logger.d("Sending Predict request to Optimized charging handler")
        // With no binder yet, the safe call skips sending, so neither predict callback fires for
        // this request.
        connection.binder?.send(message)
    }

    /**
     * Subscribes to the Optimized Charging service.
     */
    fun subscribe() {
        Logger.d("Sending subscribe request to Optimized charging handler")
        // Only the success and error relays plus context are needed; the subscribe reply carries
        // just a PEStatus.
        val message = messagePreparing.prepareSubscribeMessage(
            this@OptimizedChargingModel::onSubscribe,
            this@OptimizedChargingModel::onSubscribeError,
            context
        )

        connection.binder?.send(message)
    }

    /**
     * Unbinds from the Optimized Charging handler.
     *
     * @see OptimizedChargingCallback.onBindResult(AIConnectionState)
     */
    fun unbindFromService() {
        Logger.d("Unbinding from Optimized charging handler")
        // DISCONNECTED is reported here directly, before unbinding and disposing, so the callback
        // sees it without relying on the state stream.
        optimizedChargingCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        // Disposed last, which stops any later state updates from reaching onBindResult.
        connectObservable?.dispose()
    }

    /**
     * Unsubscribes from the Optimized Charging service.
     *
     * @see OptimizedChargingCallback.onUnsubscribe(PEStatus)
     * @see OptimizedChargingCallback.onUnsubscribeError(ErrorInfo)
     */
    fun unsubscribe() {
        val message = messagePreparing.prepareUnsubscribeMessage(
            this@OptimizedChargingModel::onUnsubscribe,
            this@OptimizedChargingModel::onUnsubscribeError,
            context
        )
        Logger.d("Sending unsubscribe request to Optimized charging handler")
        connection.binder?.send(message)
    }

    /**
     * Resets the optimized charging model.
     */
    fun resetModel() {
        // Reset and plug-out messages are built without relay methods, so no callback reports
        // whether they succeeded.
        val message = messagePreparing.prepareResetModelMessage(context)
        Logger.d("Sending reset optimized charging model request to handler")
        connection.binder?.send(message)
    }

    /**
     * Gets user pattern for charging.
     *
     * @see OptimizedChargingCallback.onUserPatternAvailable
     * @see OptimizedChargingCallback.onUserPatternError
     */
    fun getUserPattern() {
        // The reply carries a status and a list of BatteryChargeUserPattern, delivered through
        // onUserPatternAvailable or onUserPatternError.
        val message = messagePreparing.prepareGetUserPatternsMessage(
            this@OptimizedChargingModel::onUserPatternAvailable,
            this@OptimizedChargingModel::onUserPatternError,
            context
        )
        Logger.d("Sending request retrieve user pattern from Optimized charging handler")
        connection.binder?.send(message)
    }

    /**
     * Provides charger plug-out intimation to model.
     */
    fun updateChargerPlugOut() {
        // Meant to be called when the charger is unplugged; like every request here, it is sent
        // only while a binder is present.
        val message = messagePreparing.prepareChargerPlugOutMessage(context)
        Logger.d("Intimating charger plug out to optimized charging model")
        connection.binder?.send(message)
    }
}
