/*
 * Guards sends over an Android Messenger so that a dead binder or a throwing send becomes a
 * reported failure instead of a crash. The job-aware overload checks the binder, then runs the
 * send inside trySendMessage; either failure path goes to scheduleErrorResponse. That function
 * reports an exception to onError at once and, for non-negative job ids, delivers a FAILED
 * OutputData to onResult after a delay.
 */
package com.motorola.aicore.sdk.core.safety

import android.annotation.SuppressLint
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.model.UseCaseResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlin.reflect.KFunction1

/**
 * On the error path onResult is cast to an OutputData callback, so callers must pass a callback
 * that accepts OutputData.
 */
internal inline fun <T> safeMessengerCall(
    messenger: Messenger?,
    jobId: Long,
    noinline onResult: (T) -> Unit,
    onError: KFunction1<Exception, Unit>,
    state: BehaviorSubject<AIConnectionState>,
    timeout: Long = 200,
    messengerCall: () -> Unit
) {
    // A null messenger, a null binder and a dead binder all make this check fail. There is no
    // caught exception, so the error comes from the connection state.
    if (messenger?.binder?.isBinderAlive != true) {
        Log.w(Logger.tag, "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${messenger == null}, connection state = ${state.value}, binder is alive = ${messenger?.binder?.isBinderAlive}")
        @Suppress("UNCHECKED_CAST")
        scheduleErrorResponse(jobId, onResult as (OutputData) -> Unit, timeout, onError, state, null)
        return
    }

    trySendMessage(
        messengerCall = messengerCall,
        jobId = jobId,
        onResult = onResult,
        onError = onError,
        state = state,
        timeout = timeout
    )
}

/**
 * Lighter variant with no job or callbacks: a dead binder or a throwing send is only logged, and
 * nothing reaches the caller.
 */
internal fun <T> safeMessengerCall(
    messenger: Messenger?,
    messengerCall: () -> Unit
) {
    if (messenger?.binder?.isBinderAlive == true) {
        try {
            messengerCall.invoke()
            return
        } catch (e: Exception) {
            Log.w(Logger.tag, "Exception on AiDownloadProvider binder: $e")
        }
    }
    Log.w(Logger.tag, "SDK -  failed sending message on AiDownloadProvider :  messenger is null? = ${messenger == null}, binder is alive = ${messenger?.binder?.isBinderAlive}")
}

private inline fun <T> trySendMessage(
    messengerCall: () -> Unit,
    jobId: Long,
    noinline onResult: (T) -> Unit,
    onError: KFunction1<Exception, Unit>,
    state: BehaviorSubject<AIConnectionState>,
    timeout: Long
) {
    // An exception from the send is passed on as the reported error instead of one built from the
    // connection state.
    try {
        messengerCall.invoke()
    } catch (e: Exception) {
        @Suppress("UNCHECKED_CAST")
        scheduleErrorResponse(jobId, onResult as (OutputData) -> Unit, timeout, onError, state, e)
        return
    }
}

// Without a caught exception, the reported error is derived from the current connection state.
internal fun scheduleErrorResponse(
    jobId: Long,
    onResult: (OutputData) -> Unit,
    delay: Long,
    onError: (Exception) -> Unit,
    state: BehaviorSubject<AIConnectionState>,
    e: Exception?
) {
    // A negative job id such as -1 skips the delayed FAILED result, so only onError is notified.
    if (jobId >= 0) {
        sendUseCaseErrorResponse(jobId, onResult, delay)
    }
    // For example, with no caught exception and state DIED, the client receives the
    // RemoteException that asks it to unbind and bind again.
    var exception: Exception = e?: when(state.value){
        AIConnectionState.DIED -> RemoteException("Moto AICore service connection died. please try to unbind and bind again.")
        AIConnectionState.DISCONNECTED -> RemoteException("Moto AICore disconnected.")
        AIConnectionState.ERROR -> RemoteException("Bind error. Check if Moto AICore is enabled/active.")
        else -> RemoteException("Moto AICore connection error.")
    }
    Log.w(Logger.tag, " SDK - Throwing client exception: $exception")
    // This runs synchronously, so the client sees the exception before the timer delivers the
    // FAILED result.
    onError.invoke(exception)
}

@SuppressLint("CheckResult")
private fun sendUseCaseErrorResponse(
    jobId: Long,
    onResult: (OutputData) -> Unit,
    timeout: Long
) {
    Log.w(Logger.tag, "SDK - Scheduling error response for job id: $jobId")
    val errorOutputData = OutputData(
        jobId,
        UseCaseResponse.FAILED,
        DataContainer(listOf(UseCaseResponse.Failure.BINDING))
    )
    // Observable.timer emits once after the delay on RxJava's default computation scheduler, so
    // onResult runs off the caller's thread. The subscription is not kept and cannot be cancelled.
    Observable.timer(timeout, TimeUnit.MILLISECONDS)
        .take(1)
        .subscribe(
            { onResult.invoke(errorOutputData) },
            { throwable ->
                Log.w(Logger.tag, "SDK Exception on send Error response subscribe: ${throwable.message}")
                // A failed timer still delivers the FAILED result, so the job is never left
                // without a response.
                onResult.invoke(errorOutputData)
            }
        )
}
