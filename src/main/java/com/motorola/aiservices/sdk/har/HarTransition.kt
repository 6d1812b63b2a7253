package com.motorola.aiservices.sdk.har

import android.content.Context
import logging.AppLog
import com.motorola.aiservices.controller.har.model.HarTransitionResult
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.contentobfuscation.ModelDispatcher
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.har.callback.HarTransitionCallback
import com.motorola.aiservices.sdk.har.message.HarTransitionMessagePreparing
import com.motorola.aiservices.sdk.har.model.Accelerometer
import com.motorola.aiservices.sdk.har.model.Gyroscope
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

/**
 * This class gives an interface for Activity Transition ML Models.
 */
class HarTransition(private val context: Context) {
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = HarTransitionMessagePreparing()
    private var harTransitionCallback: HarTransitionCallback? = null
    private var connectObservable: Disposable? = null
    private val dataProvider = AiServiceDataProvider(context)

    private fun onResult(harResult: HarTransitionResult) {
        // Results with no transition events are dropped silently, so the listener only ever sees
        // non-empty event lists.
        if (harResult.events.isNotEmpty()) {
            harTransitionCallback?.onHarTransitionResult(harResult)
        }
    }

    private fun onError(errorInfo: ErrorInfo?) {
        harTransitionCallback?.onHarDataError(errorInfo)
    }

    /**
     * Same rule as HARModel: every axis of both sensors must have exactly BUFFER_SIZE samples,
     * otherwise nothing is sent.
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
     * Gets the status of the model if it available for the business logic
     */
    fun getStatus(): AiStatus = dataProvider.getModelStatus(UseCase.HAR_TRANSITION).status

    /**
     * The function is used to register listener to the model
     * and once binding result is achieved that is returned
     * back using the listener [HarTransitionCallback.onRegisterResult]
     * @param callback receives the Activity Transition Results
     */
    fun registerListener(callback: HarTransitionCallback) {
        // Stored before binding so that state changes arriving during the bind reach this
        // listener.
        harTransitionCallback = callback
        // Binds with the default blocking and timeout values, unlike HARModel, which lets the
        // caller choose them.
        connection.bindToService(UseCase.HAR_TRANSITION.intent)
        // ModelDispatcher ids 19 and 20 label the success and error routes for the registration
        // state.
        val observer = LambdaObserver<AIConnectionState>(
            ModelDispatcher(19, callback::onRegisterResult),
            ModelDispatcher(20) { error ->
                AppLog.w("Exception on bind state update: ", error.message, Logger.tag)
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer())

        connection.state.subscribe(observer)
        // Replaced on every registerListener call, so only the latest subscription is disposed
        // when unregistering.
        connectObservable = observer
    }

    /**
     * Function provides the data into Transition model
     * once recognised it is computed and results are
     * returned back using the listener [HarTransitionCallback.onHarTransitionResult]
     * @param accelerometer data returned from TYPE_ACCELEROMETER sensor
     * @param gyroscope data returned from TYPE_GYROSCOPE sensor
     */
    fun sendDataForActivityTransition(
        accelerometer: Accelerometer,
        gyroscope: Gyroscope
    ) {
        if (shouldAcceptInput(accelerometer, gyroscope)) {
            val message =
                messagePreparing.prepareHARMessage(
                    accelerometer,
                    gyroscope,
                    ::onResult,
                    ::onError,
                    context
                )
            // With no binder yet, the data is silently dropped: no error callback is made and no
            // buffer size is reported.
            connection.binder?.send(message)
        } else {
            // A wrong size is reported as the expected count (400) through
            // onHarDataExpectedBufferSize, not through onHarDataError.
            harTransitionCallback?.onHarDataExpectedBufferSize(BUFFER_SIZE)
        }
    }

    /**
     * Unregisters from the service after reporting [AIConnectionState.DISCONNECTED]
     * to the listener and disposes the connection state subscription
     */
    fun unregisterListener() {
        // DISCONNECTED is pushed directly because the state subscription is disposed just below.
        harTransitionCallback?.onRegisterResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    companion object {
        /**
         * Same 400-sample length per axis as HARModel.BUFFER_SIZE, but defined separately, so
         * changing one does not change the other.
         */
        const val BUFFER_SIZE = 400
    }
}
