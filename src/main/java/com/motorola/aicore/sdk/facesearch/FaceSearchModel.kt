/*
 * Sends face search requests to a bound AI service and routes every reply to a single registered
 * callback. bindToService stores the callback, starts the binding and forwards each connection
 * state change to it. Each request method builds a payload (a JSON object, a JSON array or a
 * content Uri), takes a fresh job id from the data provider, wraps the payload in InputData and
 * sends it through the connection's messenger. Replies arrive later through onResult or onError,
 * and the returned job id is what callers keep to relate them to a request.
 */
package com.motorola.aicore.sdk.facesearch

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.RemoteException
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl
import com.motorola.aicore.sdk.facesearch.callback.FaceSearchCallback
import com.motorola.aicore.sdk.facesearch.message.FaceSearchMessagePreparing
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FaceSearchModel(context: Context) {

    /**
     * Event names travel as the InputData event string; key names become fields of the JSON
     * payloads built below.
     */
    companion object {
        /** Events */
        const val APPLY_CLUSTER = "face_cluster"
        const val APPLY_FACE_EMBEDDING = "face_embedding"
        const val SEARCH = "face_search"
        const val GET_PEOPLE_IMAGES = "face_people_images"
        const val GET_PEOPLE_IMAGE_IDS = "face_people_image_ids"
        const val UPDATE_CATEGORY = "face_update_category"
        const val GET_ALL_CATEGORIES = "face_all_categories"
        const val GET_PARSED_IMAGE_IDS = "parsed_image_ids"
        const val MERGE_PEOPLE_CATEGORY = "merge_people_category"
        const val REMOVE_FROM_CATEGORY = "remove_from_category"
        const val DELETE_IMAGES = "delete_images"

        /** Keys */
        const val PEOPLE_ID = "peopleId"
        const val NAME = "name"
        const val RELATION = "relation"
        const val REMOVE_IDS = "removeIds"
    }

    private val context: Context
    private val connection: AiCoreConnectionMessengerImpl
    private val dataProvider: AiServiceDataProvider
    private val messagePreparing: FaceSearchMessagePreparing
    /**
     * Set only by bindToService; while it is null, results and errors are dropped.
     */
    private var faceSearchCallback: FaceSearchCallback? = null
    /**
     * Subscription to the connection state stream, disposed in unbindFromService.
     */
    private var connectObservable: Disposable? = null

    init {
        this.context = context
        connection = AiCoreConnectionMessengerImpl(context)
        messagePreparing = FaceSearchMessagePreparing()
        dataProvider = AiServiceDataProvider(context)
    }

    /**
     * The callback is stored before binding so that replies and state changes reach it; rebind and
     * timeout are passed to the connection unchanged.
     */
    fun bindToService(callback: FaceSearchCallback, rebind: Boolean = false, timeout: Int? = null) {
        faceSearchCallback = callback
        connection.bindToService(UseCase.FACE_SEARCH.intent,
            rebind, timeout)
        // Every emitted connection state is forwarded to the callback as it arrives.
        connectObservable = connection.state.subscribe {
            callback.onBindResult(it)
        }
    }

    fun unbindFromService() {
        // DISCONNECTED is reported before unbinding and disposing the subscription, so the
        // callback hears of the disconnect even though the state stream is no longer observed
        // afterwards.
        faceSearchCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    /**
     * Read synchronously from the data provider; no message is sent to the service.
     */
    fun getStatus(): AiStatus {
        return dataProvider.getModelStatus(UseCase.FACE_SEARCH).status
    }

    @Throws(JSONException::class, RemoteException::class)
    fun search(name: String): Long {

        // Payload is a one-field object, e.g. {"name":"Ann"}.
        val jsonPayload = JSONObject()
        jsonPayload.put(NAME, name)

        return sendEvent(SEARCH, jsonPayload)
    }

    @Throws(RemoteException::class)
    fun applyCluster(): Long {

        return sendEvent(APPLY_CLUSTER)
    }

    @Throws(RemoteException::class)
    fun applyFaceEmbedding(uri: Uri): Long {
        // Uses the Uri overload, which grants read access before sending.
        return sendEvent(APPLY_FACE_EMBEDDING, uri)
    }

    @Throws(RemoteException::class, JSONException::class)
    fun getPeopleImage(peopleId: Long): Long {

        val jsonPayload = JSONObject()
        jsonPayload.put(PEOPLE_ID, peopleId)

        return sendEvent(GET_PEOPLE_IMAGES, jsonPayload)
    }

    @Throws(RemoteException::class, JSONException::class)
    fun getPeopleImageIds(peopleId: Long): Long {

        val jsonPayload = JSONObject()
        jsonPayload.put(PEOPLE_ID, peopleId)

        return sendEvent(GET_PEOPLE_IMAGE_IDS, jsonPayload)
    }

    @Throws(RemoteException::class, JSONException::class)
    fun updateCategory(peopleId: Long, name: String, relation: Int): Long {

        val jsonPayload = JSONObject()
        jsonPayload.put(PEOPLE_ID, peopleId)
        jsonPayload.put(NAME, name)
        jsonPayload.put(RELATION, relation)

        return sendEvent(UPDATE_CATEGORY, jsonPayload)
    }

    @Throws(RemoteException::class)
    fun getAllCategories(): Long {

        return sendEvent(GET_ALL_CATEGORIES)
    }

    @Throws(RemoteException::class)
    fun getParsedImageIds(): Long {

        return sendEvent(GET_PARSED_IMAGE_IDS)
    }

    @Throws(RemoteException::class)
    fun mergePeopleCategory(peopleIds: List<Long>): Long {
        // The id list is sent as a bare JSON array, e.g. listOf(3L, 7L) becomes "[3,7]".
        return sendEvent(MERGE_PEOPLE_CATEGORY, JSONArray(peopleIds))
    }

    @Throws(RemoteException::class, JSONException::class)
    fun removePeopleFromCategory(peopleId: Long, removeIds: List<Int>): Long {

        val jsonPayload = JSONObject()
        jsonPayload.put(PEOPLE_ID, peopleId)
        // Produces e.g. {"peopleId":5,"removeIds":[1,2]} for peopleId 5 and removeIds listOf(1,
        // 2).
        jsonPayload.put(REMOVE_IDS, JSONArray(removeIds))

        return sendEvent(REMOVE_FROM_CATEGORY, jsonPayload)
    }

    @Throws(RemoteException::class)
    fun deleteImages(imageIds: List<Int>): Long {
        return sendEvent(DELETE_IMAGES, JSONArray(imageIds))
    }

    private fun sendEvent(event: String, uri: Uri): Long {
        val applicationId = "com.motorola.aicore"
        val operationId = dataProvider.newJobId
        // Read permission is granted to the service package so it can open the Uri; the grant is
        // made even when no messenger is available and nothing is sent.
        context.grantUriPermission(applicationId, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val container = DataContainer(path = listOf(uri))
        val data = InputData(event, operationId, container)

        // Both result and error lambdas route back into this instance, so replies reach whichever
        // callback is current.
        val messagePayload = messagePreparing.prepareFaceSearchMessage(data,
            { output -> onResult(output) }) { error -> onError(error) }
        // With no messenger the request is not sent, yet the id is still returned; no reply will
        // come for it.
        val messenger = connection.binder ?: return operationId
        messenger.send(messagePayload)

        return operationId
    }

    private fun sendEvent(event: String, data: JSONObject? = null): Long {
        val operationId = dataProvider.newJobId
        // A missing payload becomes a single empty-string entry, so every event carries exactly
        // one string.
        val container = DataContainer(listOf(data?.toString() ?: ""))
        val byteBuffer = InputData(event, operationId, container)

        val messagePayload = messagePreparing.prepareFaceSearchMessage(byteBuffer,
            { output -> onResult(output) }) { error -> onError(error) }
        val messenger = connection.binder ?: return operationId
        messenger.send(messagePayload)

        return operationId
    }

    private fun sendEvent(event: String, data: JSONArray): Long {
        val operationId = dataProvider.newJobId
        val container = DataContainer(listOf(data.toString()))
        val inputData = InputData(event, operationId, container)

        val message = messagePreparing.prepareFaceSearchMessage(inputData,
            { output -> onResult(output) }) { error -> onError(error) }
        // Safe call: when not connected the message is skipped and the id is returned anyway.
        connection.binder?.send(message)

        return operationId
    }

    /*
    * Internal
    * */

    internal fun onResult(output: OutputData?) {
        // Output is passed through as is; relating it to a job id is up to the callback.
        faceSearchCallback?.onFaceSearchResult(output)
    }

    internal fun onError(error: Exception?) {
        faceSearchCallback?.onFaceSearchError(error)
    }
}
