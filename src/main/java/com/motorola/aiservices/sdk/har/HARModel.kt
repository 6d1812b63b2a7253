package com.motorola.aiservices.sdk.har

import android.content.Context
import logging.AppLog
import com.motorola.aiservices.controller.har.model.HARResult
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.contentobfuscation.ModelDispatcher
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.har.callback.HARCallback
import com.motorola.aiservices.sdk.har.message.HARMessagePreparing
import com.motorola.aiservices.sdk.har.model.Accelerometer
import com.motorola.aiservices.sdk.har.model.Gyroscope
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

class HARModel(private val context: Context) {
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = HARMessagePreparing()
    private var harCallback: HARCallback? = null
    private var connectObservable: Disposable? = null
    private val dataProvider = AiServiceDataProvider(context)

    private fun onResult(harResult: HARResult) {
        harCallback?.onHARResult(harResult)
    }

    private fun onError(errorInfo: ErrorInfo?) {
        harCallback?.onHARError(errorInfo)
    }

    /**
     * All six axis arrays must hold exactly BUFFER_SIZE samples; a 399 or 401 length on any single
     * axis rejects the whole call.
     */
    private fun shouldAcceptInput(acc: Accelerometer, gyro: Gyroscope): Boolean {
        return acc.x.size == BUFFER_SIZE
                && acc.y.size == BUFFER_SIZE
                && acc.z.size == BUFFER_SIZE
                && gyro.x.size == BUFFER_SIZE
                && gyro.y.size == BUFFER_SIZE
                && gyro.z.size == BUFFER_SIZE
    }

    /**
     * Function provides the data into HAR model
     * once recognised it is computed and results are
     * returned back using the listener [HARCallback.onHARResult]
     * @param accelerometer data returned from the accelerometer sensor
     * @param gyroscope data returned from the gyroscope sensor
     */
    fun applyHAR(accelerometer: Accelerometer, gyroscope: Gyroscope) {
        if (shouldAcceptInput(accelerometer, gyroscope)) {
            val message =
                messagePreparing.prepareHARMessage(accelerometer, gyroscope, ::onResult, ::onError, context)
            // If the service is not bound yet, the binder is null and the message is dropped with
            // no callback.
            connection.binder?.send(message)
        } else {
            // Rejected input is reported through the expected size (400), not through onHARError.
            harCallback?.onHarExpectedBufferSize(BUFFER_SIZE)
        }
    }

    /**
     * The function is used to bind to the model
     * and once binding result is achieved that is returned
     * back using the listener [HARCallback.onBindResult]
     * @param isBlocking blocking flag passed to the service connection
     * @param timeout timeout for the blocking state
     */
    fun bindToService(
        callback: HARCallback,
        isBlocking: Boolean = false,
        timeout: Int? = null
    ) {
        // The callback is set before binding so that state updates arriving during the bind can
        // reach it.
        harCallback = callback
        val intent = UseCase.HAR.intent
        connection.bindToService(intent, isBlocking, timeout)
        // ModelDispatcher ids 17 and 18 label the success and error routes for this model's bind
        // state.
        val observer = LambdaObserver<AIConnectionState>(
            ModelDispatcher(17, callback::onBindResult),
            ModelDispatcher(18) { error ->
                AppLog.w("Exception on bind state update: ", error.message, Logger.tag)
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer())

        connection.state.subscribe(observer)
        // Kept so unbindFromService can dispose this subscription; calling bind again overwrites
        // the reference without disposing the old one.
        connectObservable = observer
    }

    /**
     * Gets the status of the model if it available for the business logic
     * @return model states
     */
    fun getStatus(): AiStatus = dataProvider.getModelStatus(UseCase.HAR).status

    /**
     * Unbinds from the service after reporting [AIConnectionState.DISCONNECTED]
     * to the listener and disposes the connection state subscription
     */
    fun unbindFromService() {
        // Reports DISCONNECTED itself before unbinding, since the subscription is disposed right
        // after and may not deliver it.
        harCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    companion object {
        /**
         * Number of samples required per axis for each call to applyHAR.
         */
        const val BUFFER_SIZE = 400
    }
}
