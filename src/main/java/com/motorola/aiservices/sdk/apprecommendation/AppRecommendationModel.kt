/*
 * Gives client apps a callback-based API for the app recommendation use case of the AI service.
 * bindToService stores the callback, binds the messenger connection and relays the connection
 * state. The request methods then build messages whose reply handlers call onResult, onError or
 * onTrainingResult, and these forward to the stored callback. Requests go out only through
 * connection.binder, so binding comes first. Status and version come from AiServiceDataProvider
 * rather than over the connection.
 */
package com.motorola.aiservices.sdk.apprecommendation

import android.content.Context

import com.motorola.aiservices.controller.apprecommendation.model.AppRecommendationTrainingData
import com.motorola.aiservices.controller.apprecommendation.model.AppRecommendationTrainingResult
import com.motorola.aiservices.controller.apprecommendation.model.PackageOccurrences
import com.motorola.aiservices.sdk.apprecommendation.callback.AppRecommendationCallback
import com.motorola.aiservices.sdk.apprecommendation.message.AppRecommendationMessagePreparing
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider

import io.reactivex.rxjava3.disposables.Disposable

class AppRecommendationModel(private val context: Context) {

    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = AppRecommendationMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)

    /**
     * Holds the connection state subscription made in bindToService; unbindFromService disposes
     * it.
     */
    private var connectObservable: Disposable? = null

    /**
     *  Callback for the app recommendation
     */
    private var appRecommendationCallback: AppRecommendationCallback? = null

    /**
     * Invoked when model produces response
     */
    private fun onResult(list: ArrayList<PackageOccurrences>, boost: Int) {
        appRecommendationCallback?.onAppRecommendationResult(list, boost)
    }

    /**
     * Invoked when error response is received
     */
    private fun onError(info: ErrorInfo?) {
        appRecommendationCallback?.onAppRecommendationError(info)
    }

    /**
     * Invoked when training data is saved
     */
    private fun onTrainingResult(result: AppRecommendationTrainingResult) {
        Logger.d("onTrainingResult")
        // Only the saved flag of the training result reaches the callback.
        appRecommendationCallback?.onTrainingResult(result.saved)
    }

    fun findPackagesByDayAndPeriod(dayOfWeek: Int, periodOfDay: Int) {
        val message = messagePreparing.prepareRuleBasedMessage(
            dayOfWeek,
            periodOfDay,
            ::onResult,
            ::onError,
            context
        )
        // binder is nullable; while it is null the message is not sent, and neither onResult nor
        // onError is called.
        connection.binder?.send(message)
    }

    fun applyAppRecommendation(
        dayOfWeek: Int,
        periodOfDay: Int,
        forceRefresh: Boolean = false,
        debug: Boolean = false,
        topK: Int = 100
    ) {
        // Unlike findPackagesByDayAndPeriod, this passes forceRefresh, debug and topK (default
        // 100) to the message builder.
        val message = messagePreparing.prepareMessage(
            dayOfWeek,
            periodOfDay,
            forceRefresh,
            debug,
            topK,
            ::onResult,
            ::onError,
            context
        )
        connection.binder?.send(message)
    }

    fun sendAppRecommendationData(data: ArrayList<AppRecommendationTrainingData>) {
        // Replies go only to onTrainingResult; no error callback is given to the builder here.
        val message = messagePreparing.prepareTrainingDataMessage(
            ::onTrainingResult, data, context
        )
        connection.binder?.send(message)
    }

    /**
     * Binds to AI Core's AI Service
     *
     * @param callback - AppRecommendationCallback.
     * @param debug - boolean.
     * @param topK - optional value passed on to the service connection.
     */
    fun bindToService(
        callback: AppRecommendationCallback,
        debug: Boolean = false,
        topK: Int? = null
    ) {
        appRecommendationCallback = callback
        // The use case's intent selects the service to bind; debug and topK are passed through to
        // the connection.
        connection.bindToService(UseCase.APP_RECOMMENDATION.intent, debug, topK)

        // Each connection state emission is forwarded to the callback; an error in the stream is
        // only logged.
        connectObservable = connection.state.subscribe(
            { callback.onBindResult(it) },
            { Logger.w("Exception on bind state update: ", it.message) }
        )
    }

    /**
     * Unbinds from AI Core's AI Service
     */
    fun unbindFromService() {
        appRecommendationCallback?.let {
            // DISCONNECTED is delivered directly because the state subscription is disposed right
            // after, so a later emission would not reach the callback.
            it.onBindResult(AIConnectionState.DISCONNECTED)
        }
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    fun getStatus(): AiStatus {
        // This is read synchronously from the data provider, not over the bound connection.
        return dataProvider.getModelStatus(UseCase.APP_RECOMMENDATION).status
    }

    fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.APP_RECOMMENDATION).version
    }
}
