/*
 * Sends one-time and periodic job scheduling requests to the AiCore service over a messenger
 * connection, and passes replies and connection state to one AiJobSchedulerCallback. Call
 * bindToService first: it stores the callback that onResult and onError forward to, and it
 * subscribes to the connection state stream. Each apply call takes a new job id and wraps the
 * request's JSON in a message whose reply handlers are onResult and onError. It then sends that
 * message, or hands the failure to scheduleErrorResponse when the binder is missing or dead or the
 * send throws.
 */
package com.motorola.aicore.sdk.aijobscheduler

import android.content.Context
import android.util.Log
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.aijobscheduler.callback.AiJobSchedulerCallback
import com.motorola.aicore.sdk.aijobscheduler.message.AiJobSchedulerMessagePreparing
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.core.safety.scheduleErrorResponse
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

class AiJobSchedulerBroker(context: Context) {
    private val connection: AiCoreConnectionMessengerImpl = AiCoreConnectionMessengerImpl(context)
    private val messagePreparing: AiJobSchedulerMessagePreparing = AiJobSchedulerMessagePreparing()

    private val dataProvider: AiServiceDataProvider = AiServiceDataProvider(context)
    /**
     * Kept so that unbindFromService can dispose the state observer made in bindToService.
     */
    private var connectObservable: Disposable? = null
    /**
     * Set by bindToService. Until then onResult and onError do nothing, so replies that arrive
     * before binding are dropped.
     */
    private var aiJobSchedulerCallback: AiJobSchedulerCallback? = null

    private fun onResult(data: OutputData?) {
        aiJobSchedulerCallback?.onAiJobSchedulerResult(data)
    }

    private fun onError(exception: Exception?) {
        aiJobSchedulerCallback?.onAiJobSchedulerError(exception)
    }

    /**
     * requests One-Time job on AiCore
     * @param aiJobRequest - One-Time Job Request object
     * @return jobId - One-Time Job Id
     */
    fun applyOneTimeAiJob(aiJobRequest: AiJobRequest) :Long {
        // The id is taken before the connection check, and every path returns it. The caller gets
        // an id even when the request is never sent.
        val jobId = dataProvider.getNewJobId()
        val payload = DataContainer(listOf(aiJobRequest.toJson()))
        // This operation string is the only difference from applyPeriodicAiJob.
        val inputData = InputData("schedule_one_time_job", jobId, payload)
        val message = messagePreparing.prepareAiJobSchedulerMessage(
            inputData,
            ::onResult,
            ::onError
        )
        val messenger = connection.binder
        val sharedFlow = connection.state

        // A missing messenger and a binder that is not alive both count as disconnected. The !=
        // true test also treats a null binder as dead.
        if (messenger == null || messenger.getBinder()?.isBinderAlive() != true) {
            Log.w(Logger.tag, "SDK - " +
                    " Invalid connection : " +
                    "jobId: " + jobId +
                    ", messenger is null? = " + (messenger == null) +
                    ", connection state = " + sharedFlow.value +
                    ", binder is alive = " + messenger?.getBinder()?.isBinderAlive())
            // Nothing was sent, so null is passed as the exception. The caller still receives this
            // job id.
            scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, sharedFlow, null)
            return jobId
        }
        try {
            connection.binder?.send(message)
        } catch (e: Exception) {
            // A failing send takes the same error path as a dead connection, but passes the caught
            // exception along.
            scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, sharedFlow, e)
        }
        return jobId
    }

    /**
     * requests Periodic job on AiCore
     * @param aiJobRequest - Periodic Job Request object
     * @return jobId - Periodic Job Id
     */
    fun applyPeriodicAiJob(aiJobRequest: AiJobRequest) :Long {
        val jobId = dataProvider.getNewJobId()
        val payload = DataContainer(listOf(aiJobRequest.toJson()))
        // Same flow as applyOneTimeAiJob, with the periodic operation name.
        val inputData = InputData("schedule_periodic_job", jobId, payload)
        val message = messagePreparing.prepareAiJobSchedulerMessage(
            inputData,
            ::onResult,
            ::onError
        )
        val messenger = connection.binder
        val sharedFlow = connection.state

        if (messenger == null || messenger.getBinder()?.isBinderAlive() != true) {
            Log.w(Logger.tag, "SDK - " +
                    " Invalid connection : " +
                    "jobId: " + jobId +
                    ", messenger is null? = " + (messenger == null) +
                    ", connection state = " + sharedFlow.value +
                    ", binder is alive = " + messenger?.getBinder()?.isBinderAlive())
            scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, sharedFlow, null)
            return jobId
        }
        try {
            connection.binder?.send(message)
        } catch (e: Exception) {
            scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, sharedFlow, e)
        }
        return jobId
    }

    /**
     * @param callback - Callback for the AiJobScheduler result and bind state
     * @param useBindService - passed to the connection's bindToService
     * @param bindServiceFlag - Flag for the bindService method
     */
    fun bindToService(
        callback: AiJobSchedulerCallback,
        useBindService: Boolean = false,
        bindServiceFlag: Int? = null
    ) {
        this.aiJobSchedulerCallback = callback
        // The callback is stored before binding, so replies to later requests can reach it.
        connection.bindToService(UseCase.AI_JOB_SCHEDULER.intent, useBindService, bindServiceFlag)

        val sharedFlow = connection.state
        // Each state emission goes to onBindResult. A stream error is logged and reported as
        // ERROR, and the completion and subscription hooks do nothing.
        val connectStateCallback = LambdaObserver(
            { state: AIConnectionState -> callback.onBindResult(state) },
            { throwable: Throwable ->
                Log.e(Logger.tag, "SDK Exception on subscribe: ${throwable.message}")
                callback.onBindResult(AIConnectionState.ERROR)
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        sharedFlow.subscribe(connectStateCallback)
        connectObservable = connectStateCallback
    }

    /**
     * Read from the data provider on every access; the value is not cached.
     */
    val status: AiStatus
        get() = dataProvider.getModelStatus(UseCase.AI_JOB_SCHEDULER).status

    /**
     * unbind From AiJobSchedulerService
     */
    fun unbindFromService() {
        // DISCONNECTED is reported directly before unbinding. The state observer is then disposed,
        // so later emissions no longer reach the callback.
        aiJobSchedulerCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

}
