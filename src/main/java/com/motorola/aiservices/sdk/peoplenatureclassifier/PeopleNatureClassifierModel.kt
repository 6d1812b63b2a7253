package com.motorola.aiservices.sdk.peoplenatureclassifier

import android.content.Context
import android.graphics.Bitmap
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.languageidentifier.ModelResultDispatcher
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.peoplenatureclassifier.callback.PeopleNatureClassifierCallback
import com.motorola.aiservices.sdk.peoplenatureclassifier.message.PeopleNatureClassifierMessagePreparing
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import logging.AppLog
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

/**
 * PeopleNatureClassifier model is responsible to classify natures from images.
 * Each model has a connection object and a messagePreparing object.
 *
 * @param context the base context to initialize the connection
 */
class PeopleNatureClassifierModel(private val context: Context) {

    private val connection = AiServiceConnectionMessengerImpl(context)

    private val messagePreparing = PeopleNatureClassifierMessagePreparing()

    private val dataProvider = AiServiceDataProvider(context)

    private var peopleNatureClassifierCallback: PeopleNatureClassifierCallback? = null
    private var connectObservable: Disposable? = null

    /**
     * Listener method from [applyPeopleNatureClassifier], to push the
     * result to [peopleNatureClassifierCallback].
     *
     * @param type nature classification.
     * @param confidence confidence score of this classification.
     */
    private fun onResult(type: String?, confidence: Float?) {
        // The response handler always passes a non-null Float, so confidence is never null here
        // despite the nullable type.
        peopleNatureClassifierCallback?.onPeopleNatureClassifierResult(type, confidence)
    }

    /**
     * Listener method from [applyPeopleNatureClassifier], to push the
     * error to [peopleNatureClassifierCallback].
     *
     * @param errorInfo an object containing the error code and the error message.
     */
    private fun onError(errorInfo: ErrorInfo?) {
        peopleNatureClassifierCallback?.onPeopleNatureClassifierError(errorInfo)
    }

    /**
     * Send the message to PeopleNatureClassifier model to perform nature classifier from an image.
     * The result will be returned in [onResult]
     * and error will be returned in [onError].
     *
     * @param content an image to be analysed by the model
     */
    fun applyPeopleNatureClassifier(content: Bitmap) {
        val message = messagePreparing.preparePeopleNatureClassifierMessage(
            content = content,
            onResult = ::onResult,
            onError = ::onError,
            context = context
        )
        // If the service is not bound yet, binder is null and the request is dropped silently, so
        // neither onResult nor onError is ever called.
        connection.binder?.send(message)
    }

    /**
     *  Save the callback and initiate the connection with the service.
     *
     *  @param callback the callback to be set.
     */
    fun bindToService(
        callback: PeopleNatureClassifierCallback,
        shouldWaitForBind: Boolean = false,
        timeoutMs: Int? = null,
    ) {
        // The callback is stored before binding so results and errors from requests sent right
        // after the bind reach it.
        peopleNatureClassifierCallback = callback
        connection.bindToService(
            UseCase.PEOPLE_NATURE_CLASSIFIER.intent, shouldWaitForBind, timeoutMs
        )
        // The first argument selects which dispatcher variant wraps the lambda
        val observer = LambdaObserver<AIConnectionState>(
            ModelResultDispatcher(17) { state: AIConnectionState ->
                callback.onBindResult(state)
            },
            ModelResultDispatcher(18) { e: Throwable ->
                AppLog.logWarning("Exception on bind state update: ", e.message, Logger.tag)
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        // Each call adds a new subscription but keeps only the latest in connectObservable, so
        // calling bindToService twice leaves the earlier observer undisposed.
        connection.state.subscribe(observer)
        connectObservable = observer
    }

    /**
     * Retrieve PeopleNatureClassifier status call to the service.
     *
     * @return AiStatus with the status of the model
     */
    fun getStatus(): AiStatus {
        // Both getters query the data provider directly and work without a bound connection.
        return dataProvider.getModelStatus(UseCase.PEOPLE_NATURE_CLASSIFIER).status
    }

    /**
     * Retrieve PeopleNatureClassifier version call to the service.
     *
     * @return the model's version
     */
    fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.PEOPLE_NATURE_CLASSIFIER).version
    }

    /**
     * Notify the callback, unbind from service and stop observing the connection state
     */
    fun unbindFromService() {
        // DISCONNECTED is pushed by hand before unbinding and before the state subscription is
        // disposed, so the callback hears it even if the connection stops emitting.
        peopleNatureClassifierCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }
}
