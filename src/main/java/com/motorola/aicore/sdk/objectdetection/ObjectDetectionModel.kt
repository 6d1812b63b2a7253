/*
 * Runs object detection through a bound service, and bindToService must come first. bindToService
 * stores the callback, starts binding and forwards every connection state to that callback.
 * applyObjectDetection packs the bitmap into InputData under a new job id and sends it over the
 * binder. Replies come back through onResult and onError to the stored callback. A failed or
 * impossible send is handed to scheduleErrorResponse instead. unbindFromService reports
 * DISCONNECTED, unbinds and ends the state subscription.
 */
package com.motorola.aicore.sdk.objectdetection

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.motorola.aicore.apibridge.dataV1.BlobData
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.core.safety.scheduleErrorResponse
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.objectdetection.callback.ObjectDetectionCallback
import com.motorola.aicore.sdk.objectdetection.message.ObjectDetectionMessagePreparing
import com.motorola.aicore.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable

class ObjectDetectionModel(context: Context) {

    /**
     * Set by bindToService. Until then, replies and errors are dropped, because both forwarders
     * use a safe call.
     */
    private var objectDetectionCallback: ObjectDetectionCallback? = null
    private val connection = AiCoreConnectionMessengerImpl(context)
    private val messagePreparing = ObjectDetectionMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)

    private var connectObservable: Disposable? = null

    private fun onResult(output: OutputData?) {
        objectDetectionCallback?.onObjectDetectionResult(output)
    }

    private fun onError(exception: Exception?) {
        objectDetectionCallback?.onObjectDetectionError(exception)
    }

    /**
     * Returns the job id as soon as the send is attempted. The result or error arrives later
     * through the stored callback.
     */
    fun applyObjectDetection(inputBitmap: Bitmap): Long {
        val inputBytes = ImageUtils.bitmapToByte(inputBitmap)
        val container = DataContainer(
            blobDatas = listOf(BlobData("image", inputBytes))
        )
        val jobId = dataProvider.newJobId
        val input = InputData("apply_object_detection", jobId, container)
        val message = messagePreparing.prepareObjectDetectionMessage(input, ::onResult, ::onError)

        val messenger = connection.binder
        // The state captured here is what scheduleErrorResponse receives in both failure branches.
        val state = connection.state
        // Only send while the service binder is alive; otherwise report the failure after a delay
        if (messenger?.binder?.isBinderAlive == true) {
            try {
                connection.binder?.send(message)
            } catch (e: Exception) {
                // A send that throws is passed on with its exception, using the same 200L delay
                // value as the dead-binder branch below.
                scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, state, e)
            }
        } else {
            Log.w(
                Logger.tag,
                "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${messenger == null}, " +
                    "connection state = ${state.value}, binder is alive = ${messenger?.binder?.isBinderAlive}"
            )
            scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, state, null)
        }

        return jobId
    }

    fun bindToService(callback: ObjectDetectionCallback, bindEagerly: Boolean = false, length: Int? = null) {
        objectDetectionCallback = callback
        connection.bindToService(UseCase.OBJECTDETECTION.intent, bindEagerly, length)
        // Errors on the state stream are logged and reported as ERROR. The Disposable is kept so
        // that unbindFromService can end the subscription.
        connectObservable = connection.state.subscribe(
            {
                callback.onBindResult(it)
            },
            {
                Log.e(Logger.tag, "SDK Exception on subscribe: ${it.message}")
                callback.onBindResult(AIConnectionState.ERROR)
            })
    }

    fun unbindFromService() {
        // The callback hears DISCONNECTED before the unbind itself runs.
        objectDetectionCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    val status: AiStatus
        get() = dataProvider.getModelStatus(UseCase.OBJECTDETECTION).status


}
