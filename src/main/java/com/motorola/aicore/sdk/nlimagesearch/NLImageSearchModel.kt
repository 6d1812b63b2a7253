/*
 * A client for a natural-language image search use case that builds JSON requests, wraps each in a
 * message from NLImageSearchMessagePreparing and sends it over the connection's binder. Each
 * request method takes a fresh job id from the data provider and returns it at once, so a caller
 * can match the later result or error to its request. Results and errors passed to onResult and
 * onError reach the callback stored by bindToService; before that call, or with no callback, they
 * are dropped. When the binder cannot be used or the send throws, scheduleErrorResponse is called
 * with the job id, callbacks and connection state.
 */
package com.motorola.aicore.sdk.nlimagesearch

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.core.safety.scheduleErrorResponse
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.nlimagesearch.callback.NLImageSearchCallback
import com.motorola.aicore.sdk.nlimagesearch.message.NLImageSearchMessagePreparing
import com.motorola.aicore.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import org.json.JSONArray
import org.json.JSONObject

class NLImageSearchModel(private val context: Context) {
    /**
     * Source of both the binder used for every send and the connection state observable that
     * bindToService subscribes to.
     */
    private val connection = AiCoreConnectionMessengerImpl(context)
    private val messagePreparing = NLImageSearchMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)
    /**
     * Null until bindToService runs; onResult and onError use safe calls, so anything arriving
     * earlier is silently ignored.
     */
    private var nLImageSearchCallback: NLImageSearchCallback? = null
    /**
     * Holds the state subscription so unbindFromService can dispose it.
     */
    private var connectObservable: Disposable? = null

    companion object {
        /**
         * Package that receives read permission on image URIs in applyImageEmbedding.
         */
        private const val MOTO_AICORE_SERVICE = "com.motorola.aicore"
    }

    internal fun onError(exception: Exception) {
        nLImageSearchCallback?.onNLImageSearchError(exception)
    }

    internal fun onResult(output: OutputData) {
        nLImageSearchCallback?.onNLImageSearchResult(output)
    }

    /**
     * Builds the query JSON from the text and the three thresholds carried by the chosen
     * AccuracyMode. For example, the query "dogs on a beach" becomes {"query":"dogs on a
     * beach","invalidThresh":…,"cateThresh":…,"simThresh":…} with that mode's values. The JSON
     * string is the only text blob of a "textToImage" request.
     */
    fun applyNLImageSearch(queryText: String, searchModel: AccuracyMode): Long {
        val jobId = dataProvider.getNewJobId()
        val jsonObject = JSONObject().apply {
            put("query", queryText)
            put(
                "invalidThresh", searchModel.invalidThreshold
            )
            put(
                "cateThresh", searchModel.cateThreshold
            )
            put(
                "simThresh", searchModel.simThreshold
            )
        }
        val searchQueryDataContainer = DataContainer(listOf(jsonObject.toString()))
        val inputData = InputData(
            "textToImage", jobId, searchQueryDataContainer
        )
        val message = messagePreparing.prepareNLImageSearchMessage(
            data = inputData, onSuccess = ::onResult, onFailure = ::onError
        )
        val messenger = connection.binder
        val onSuccess = ::onResult
        val onFailure = ::onError
        val state = connection.state
        // Send only over a live binder; otherwise report the failure through the error path
        if (messenger?.binder?.isBinderAlive == true) {
            try {
                connection.binder?.send(message)
            } catch (e: Exception) {
                // A send that throws is reported with its exception, and the job id is still
                // returned, so the caller sees the error under the same id.
                scheduleErrorResponse(jobId, onSuccess, 200L, onFailure, state, e)
            }
        } else {
            Log.w(
                Logger.tag,
                "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${messenger == null}" +
                    ", connection state = ${state.value}, binder is alive = ${messenger?.binder?.isBinderAlive}"
            )
            scheduleErrorResponse(jobId, onSuccess, 200L, onFailure, state, null)
        }
        return jobId
    }

    /**
     * Sends one image for embedding: the URI travels in the files list and its time and
     * coordinates in a JSON text blob. For example, imageTime 1000 with latitude 1.5 and longitude
     * 2.5 gives {"imageTime":1000,"latitude":1.5,"longitude":2.5}.
     */
    fun applyImageEmbedding(uri: Uri, imageTime: Long, latitude: Double, longitude: Double): Long {
        // Read permission must be granted before the send, because the service opens the image
        // through this URI rather than receiving its bytes.
        context.grantUriPermission(
            MOTO_AICORE_SERVICE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        val jobId = dataProvider.getNewJobId()

        val jsonObject = JSONObject().apply {
            put("imageTime", imageTime)
            put("latitude", latitude)
            put("longitude", longitude)
        }

        val files = listOf(uri)
        val strings = listOf(jsonObject.toString())
        val dataContainer = DataContainer(
            textBlobs = strings, files = files
        )
        val inputData = InputData(
            "imageEmbedding",
            id = jobId,
            dataContainer = dataContainer
        )
        messagePreparing.prepareNLImageSearchMessage(
            data = inputData, onSuccess = ::onResult, onFailure = ::onError
        ).also { message ->
            val messenger = connection.binder
            val onSuccess = ::onResult
            val onFailure = ::onError
            val state = connection.state
            // Send only over a live binder; otherwise report the failure through the error path
            if (messenger?.binder?.isBinderAlive == true) {
                try {
                    connection.binder?.send(message)
                } catch (e: Exception) {
                    scheduleErrorResponse(jobId, onSuccess, 200L, onFailure, state, e)
                }
            } else {
                Log.w(
                    Logger.tag,
                    "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${messenger == null}" +
                        ", connection state = ${state.value}, binder is alive = ${messenger?.binder?.isBinderAlive}"
                )
                scheduleErrorResponse(jobId, onSuccess, 200L, onFailure, state, null)
            }
        }
        return jobId
    }

    /**
     * Unlike the search and embedding calls, this one sends without checking that the binder is
     * alive. When the binder is null nothing is sent and an error is scheduled; a failed send is
     * reported through the error path too.
     */
    fun getParsedImageIds(): Long {
        val jobId = dataProvider.getNewJobId()
        // This request takes no parameters; the operation name "parsedImageIds" alone identifies
        // it.
        val dataContainer = DataContainer(
            listOf(
                ""
            )
        )
        val inputData = InputData(
            "parsedImageIds",
            id = jobId,
            dataContainer = dataContainer
        )
        messagePreparing.prepareNLImageSearchMessage(
            data = inputData,
            onSuccess = NLImageSearchModelGetParsedImageIdsMessageClosure(this),
            onFailure = NLImageSearchModelGetParsedImageIdsMessageClosure2(this)
        ).also {
            try {
                // The Elvis branch runs only when connection.binder is null, so the send is
                // skipped and the error is scheduled instead.
                connection.binder?.send(it) ?: scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, connection.state, null)
            } catch (e: Exception) {
                scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, connection.state, e)
            }
        }
        return jobId
    }

    /**
     * Same shape as getParsedImageIds, with the operation "imageWithoutLocationIds" and its own
     * success and failure closures for the prepared message.
     */
    fun getImageWithoutLocationIds(): Long {
        val jobId = dataProvider.getNewJobId()
        val dataContainer = DataContainer(
            listOf(
                ""
            )

        )
        val inputData = InputData(
            "imageWithoutLocationIds",
            id = jobId,
            dataContainer = dataContainer
        )
        messagePreparing.prepareNLImageSearchMessage(
            data = inputData,
            onSuccess = NLImageSearchModelGetImageWithoutLocationIdsMessageClosure(this),
            onFailure = NLImageSearchModelGetImageWithoutLocationIdsMessageClosure2(this)
        ).also {
            try {
                // A null binder skips the send and schedules the error; no liveness check is made
                // first.
                connection.binder?.send(it) ?: scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, connection.state, null)
            } catch (e: Exception) {
                scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, connection.state, e)
            }
        }
        return jobId
    }

    /**
     * Sends new coordinates for one image, encoded as JSON; for example imageId 42 at 10.0, 20.0
     * gives {"imageId":42,"latitude":10.0,"longitude":20.0}.
     */
    fun updateImageLocation(imageId: Int, latitude: Double, longitude: Double): Long {
        val jobId = dataProvider.getNewJobId()
        val jsonObject = JSONObject().apply {
            put("imageId", imageId)
            put(
                "latitude", latitude
            )
            put("longitude", longitude)
        }
        val dataContainer = DataContainer(listOf(jsonObject.toString()))
        val inputData = InputData(
            "updateImageLocation",
            id = jobId,
            dataContainer = dataContainer
        )
        val message = messagePreparing.prepareNLImageSearchMessage(
            data = inputData,
            onSuccess = NLImageSearchModelUpdateImageLocationMessageClosure(this),
            onFailure = NLImageSearchModelUpdateImageLocationMessageClosure2(this)
        )
        val messenger = connection.binder
        // The error path here uses dedicated closure objects rather than the onResult and onError
        // references used by the search and embedding calls.
        val onSuccess = NLImageSearchModelUpdateImageLocationClosure(this)
        val onFailure = NLImageSearchModelUpdateImageLocationClosure2(this)
        val state = connection.state
        // Send only over a live binder; otherwise report the failure through the error path
        if (messenger?.binder?.isBinderAlive == true) {
            try {
                connection.binder?.send(message)
            } catch (e: Exception) {
                scheduleErrorResponse(jobId, onSuccess, 200L, onFailure, state, e)
            }
        } else {
            Log.w(
                Logger.tag,
                "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${messenger == null}" +
                    ", connection state = ${state.value}, binder is alive = ${messenger?.binder?.isBinderAlive}"
            )
            scheduleErrorResponse(jobId, onSuccess, 200L, onFailure, state, null)
        }
        return jobId
    }

    /**
     * This sends only when the binder is non-null, with no liveness check; a null binder or a
     * failed send schedules an error.
     */
    fun rebuild(): Long {
        val jobId = dataProvider.getNewJobId()
        val inputData = InputData(
            "rebuild",
            id = jobId,
            dataContainer = DataContainer(
                listOf(
                    ""
                )

            )
        )
        messagePreparing.prepareNLImageSearchMessage(
            data = inputData,
            onSuccess = NLImageSearchModelRebuildMessageClosure(this),
            onFailure = NLImageSearchModelRebuildMessageClosure2(this)
        ).also {
            try {
                connection.binder?.send(it) ?: scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, connection.state, null)
            } catch (e: Exception) {
                scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, connection.state, e)
            }
        }
        return jobId
    }

    /**
     * Sends a list of image ids as a "syncData" request, using the same live-binder check as the
     * search call.
     */
    fun sendSyncDataRequest(imageIds: List<Int>): Long {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "sendSyncDataRequest package: ${context.packageName}")
        }
        val jobId = dataProvider.getNewJobId()
        // The list is serialized as a JSON array, so listOf(3, 7) is sent as the single text blob
        // "[3,7]"; an empty list gives "[]".
        val inputJson = JSONArray(imageIds)
        messagePreparing.prepareNLImageSearchMessage(
            data = InputData(
                operation = "syncData",
                id = jobId,
                dataContainer = DataContainer(
                    listOf(
                        inputJson.toString()

                    )
                )
            ),
            onSuccess = NLImageSearchModelSendSyncDataRequestMessageClosure(this),
            onFailure = NLImageSearchModelSendSyncDataRequestMessageClosure2(this)
        ).also { message ->
            val messenger = connection.binder
            val onSuccess = NLImageSearchModelSendSyncDataRequestClosure2(this)
            val onFailure = NLImageSearchModelSendSyncDataRequestClosure3(this)
            val state = connection.state
            // Send only over a live binder; otherwise report the failure through the error path
            if (messenger?.binder?.isBinderAlive == true) {
                try {
                    connection.binder?.send(message)
                } catch (e: Exception) {
                    scheduleErrorResponse(jobId, onSuccess, 200L, onFailure, state, e)
                }
            } else {
                Log.w(
                    Logger.tag,
                    "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${messenger == null}" +
                        ", connection state = ${state.value}, binder is alive = ${messenger?.binder?.isBinderAlive}"
                )
                scheduleErrorResponse(jobId, onSuccess, 200L, onFailure, state, null)
            }
        }

        return jobId
    }

    /**
     * Reads the model status for the NL_IMAGE_SEARCH use case straight from the data provider; it
     * does not go through the binder, so it works without binding.
     */
    fun getStatus(): AiStatus {
        val aiCoreModelStat = dataProvider.getModelStatus(UseCase.NL_IMAGE_SEARCH)
        return aiCoreModelStat.status
    }

    /**
     * Stores the callback, starts binding for the NL_IMAGE_SEARCH intent, then forwards every
     * connection state to onBindResult. binderOption and splitScreenRole are passed unchanged to
     * the connection.
     */
    fun bindToService(
        callback: NLImageSearchCallback, binderOption: Boolean = false, splitScreenRole: Int? = null
    ) {
        // Set before binding so that results and errors from requests sent after this point have a
        // target.
        nLImageSearchCallback = callback

        connection.bindToService(UseCase.NL_IMAGE_SEARCH.intent, binderOption, splitScreenRole)
        // The observer forwards each emitted state to onBindResult and sends stream errors to the
        // closure built on the callback; completion is a no-op, and subscription takes the empty
        // consumer.
        val observer = LambdaObserver(
            { state: AIConnectionState -> callback.onBindResult(state) },
            NLImageSearchModelBindToServiceClosure2(callback), Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        connection.state.subscribe(observer)
        // LambdaObserver is itself a Disposable, so keeping it here is enough to end the
        // subscription later.
        connectObservable = observer

    }

    fun unbindFromService() {
        // DISCONNECTED is reported directly before unbinding, so the callback gets the state even
        // though the subscription is disposed right after.
        nLImageSearchCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }
}
