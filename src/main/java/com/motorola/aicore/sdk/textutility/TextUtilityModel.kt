/*
 * Binds to the text utility service and turns each request into a message sent over that
 * connection. The requests are language identification, translation, speech synthesis, audio
 * transcription and four supported-parameter queries. Every request method takes a fresh job id
 * from the data provider, wraps a JSON payload in a DataContainer and an InputData under an action
 * name, and attaches result and error handlers. It sends the message if the binder is alive and
 * otherwise schedules an error response. The job id is returned on every path so callers can match
 * it against outcomes that reach the callback stored by bindToService.
 */
package com.motorola.aicore.sdk.textutility

import android.content.Context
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
import com.motorola.aicore.sdk.provider.AiServiceDataProvider
import com.motorola.aicore.sdk.textutility.callback.TextUtilityCallback
import com.motorola.aicore.sdk.textutility.message.TextUtilityMessagePreparing

import io.reactivex.rxjava3.disposables.Disposable

import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

import org.json.JSONException
import org.json.JSONObject

/** TextUtility use case connection client. */
class TextUtilityModel(context: Context) {
  /**
   * Owns the service binding. Each request reads its binder and state at call time, so a request
   * made before binding completes takes the error path instead of sending.
   */
  private val connection = AiCoreConnectionMessengerImpl(context)

  /**
   * Builds the outgoing message that pairs an InputData with the result and error handlers for
   * that one job.
   */
  private val messagePreparing = TextUtilityMessagePreparing()
  /**
   * Supplies job ids for requests, plus the synchronous status and use case lookups that do not go
   * through the binder.
   */
  private val dataProvider = AiServiceDataProvider(context)
  /**
   * Holds the subscription created by the latest bindToService call so that unbindFromService can
   * stop state forwarding.
   */
  private var connectObservable: Disposable? = null
  /**
   * Stays null until bindToService runs. Until then, onError and onResult do nothing because of
   * the safe calls.
   */
  private var textUtilityCallback: TextUtilityCallback? = null

  /**
   * The three identity fields start empty and are replaced together by the setter. They are read
   * while each payload is built, so a change affects only requests made after it.
   */
  private var lenovoIdToken: String = ""
  private var lenovoRealmId: String = ""
  private var lenovoIdEmail: String = ""

  /**
   * Stores the callback before binding so that outcomes of later requests have somewhere to go. It
   * then subscribes to the connection state so every state change reaches callback.onBindResult.
   * The force and flags values are passed to the connection unchanged.
   */
  fun bindToService(callback: TextUtilityCallback, force: Boolean = false, flags: Int? = null) {
    textUtilityCallback = callback
    connection.bindToService(UseCase.TEXT_UTILITY.intent, force, flags)
    val state = connection.state
    // The first lambda forwards each state to onBindResult and the second argument handles stream
    // errors. Both the completion action and the subscribe consumer are empty, so completion and
    // subscription trigger nothing.
    val observer =
      LambdaObserver(
        { connectionState: AIConnectionState -> callback.onBindResult(connectionState) },
        TextUtilityModelBindToServiceClosure2(callback), Functions.EMPTY_ACTION, Functions.emptyConsumer()
      )
    state.subscribe(observer)
    // Keeping the observer as a Disposable is what lets unbindFromService end the forwarding.
    connectObservable = observer
  }

  /**
   * Reports DISCONNECTED to the callback itself before unbinding and only then disposes the
   * subscription. Any state the connection emits during the unbind can still be forwarded before
   * disposal.
   */
  fun unbindFromService() {
    textUtilityCallback?.onBindResult(AIConnectionState.DISCONNECTED)
    connection.unbindFromService()
    connectObservable?.dispose()
  }

  /**
   * Routes a job failure to the stored callback. Nothing is reported if no callback was ever
   * bound.
   */
  internal fun onError(exception: Exception) {
    textUtilityCallback?.onTextUtilityError(exception)
  }

  /**
   * Routes a job result to the stored callback, with the same silent no-op when none is bound.
   */
  internal fun onResult(outputData: OutputData) {
    textUtilityCallback?.onTextUtilityResult(outputData)
  }

  /**
   * Sends the text together with the current identity fields under the identify_language action.
   * The returned job id identifies the outcome whether or not the message was actually sent.
   */
  @Throws(JSONException::class)
  fun identifyLanguage(text: String): Long {
    val jobId: Long = dataProvider.getNewJobId()
    val jsonObject = JSONObject()
    jsonObject.put("version", "1")
    jsonObject.put("text", text)
    jsonObject.put("lenovoIdToken", lenovoIdToken)
    jsonObject.put("lenovoRealmId", lenovoRealmId)
    jsonObject.put("lenovoIdEmail", lenovoIdEmail)

    // The payload travels as a single JSON string with no blobs attached.
    val containerData = DataContainer(listOf(jsonObject.toString()))
    val inputData = InputData("identify_language", jobId, containerData)
    val textUtilityMessage =
      messagePreparing.prepareTextUtilityMessage(
        inputData = inputData,
        resultHandler = TextUtilityModelIdentifyLanguageMessageClosure(this),
        errorHandler = TextUtilityModelIdentifyLanguageMessageClosure2(this),
      )
    val binder = connection.binder
    val errorHandler = TextUtilityModelIdentifyLanguageClosure(this)
    val timeoutCallback = TextUtilityModelIdentifyLanguageClosure2(this)
    val state = connection.state
    // This is true only when the wrapper, its inner binder and the liveness check all succeed. A
    // null at either level makes the comparison false, so the code falls through to the
    // no-connection path.
    if (binder?.binder?.isBinderAlive == true) {
      try {
        connection.binder?.send(textUtilityMessage)
      } catch (e: Exception) {
        // A failed send still returns the job id normally. The exception goes into the scheduled
        // error response so the failure reaches the caller asynchronously with its cause.
        scheduleErrorResponse(jobId, errorHandler, 200L, timeoutCallback, state, e)
      }
      return jobId
    }
    // No live binder: report the failure through a scheduled error response
    Log.w(Logger.tag, "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${binder == null}, connection state = ${state.currentState}, binder is alive = ${binder?.binder?.isBinderAlive}")
    // The null cause here separates this branch from a send that was attempted and threw, which
    // passes its exception instead.
    scheduleErrorResponse(jobId, errorHandler, 200L, timeoutCallback, state, null)
    return jobId
  }

  /**
   * The InputData carries no container, so the action name and job id are the whole request. No
   * identity fields are added.
   */
  fun getIdentificationSupportedParam(): Long {
    val jobId: Long = dataProvider.getNewJobId()

    val inputData = InputData("get_lang_id_supported_parameters", jobId)
    val textUtilityMessage =
      messagePreparing.prepareTextUtilityMessage(
        inputData = inputData,
        resultHandler = TextUtilityModelGetIdentificationSupportedParamMessageClosure(this),
        errorHandler = TextUtilityModelGetIdentificationSupportedParamMessageClosure2(this),
      )
    val binder = connection.binder
    val errorHandler = TextUtilityModelGetIdentificationSupportedParamClosure(this)
    val timeoutCallback = TextUtilityModelGetIdentificationSupportedParamClosure2(this)
    val state = connection.state
    if (binder?.binder?.isBinderAlive == true) {
      try {
        connection.binder?.send(textUtilityMessage)
      } catch (e: Exception) {
        scheduleErrorResponse(jobId, errorHandler, 200L, timeoutCallback, state, e)
      }
      return jobId
    }
    Log.w(Logger.tag, "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${binder == null}, connection state = ${state.currentState}, binder is alive = ${binder?.binder?.isBinderAlive}")
    scheduleErrorResponse(jobId, errorHandler, 200L, timeoutCallback, state, null)
    return jobId
  }

  /**
   * Same shape as the identification query, under the translation supported-parameters action with
   * no payload.
   */
  fun getTranslationSupportedParam(): Long {
    val jobId: Long = dataProvider.getNewJobId()

    val inputData = InputData("get_trans_supported_parameters", jobId)
    val textUtilityMessage =
      messagePreparing.prepareTextUtilityMessage(
        inputData = inputData,
        resultHandler = TextUtilityModelGetTranslationSupportedParamMessageClosure(this),
        errorHandler = TextUtilityModelGetTranslationSupportedParamMessageClosure2(this),
      )
    val binder = connection.binder
    val errorHandler = TextUtilityModelGetTranslationSupportedParamClosure(this)
    val timeoutCallback = TextUtilityModelGetTranslationSupportedParamClosure2(this)
    val state = connection.state
    if (binder?.binder?.isBinderAlive == true) {
      try {
        connection.binder?.send(textUtilityMessage)
      } catch (e: Exception) {
        scheduleErrorResponse(jobId, errorHandler, 200L, timeoutCallback, state, e)
      }
      return jobId
    }
    Log.w(Logger.tag, "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${binder == null}, connection state = ${state.currentState}, binder is alive = ${binder?.binder?.isBinderAlive}")
    scheduleErrorResponse(jobId, errorHandler, 200L, timeoutCallback, state, null)
    return jobId
  }

  /**
   * The payload holds only the version key, so the service receives no text or identity fields for
   * this query.
   */
  @Throws(JSONException::class)
  fun getSupportTextToSpeechParameters(): Long {
    val jobId: Long = dataProvider.getNewJobId()
    val jsonObject = JSONObject()
    jsonObject.put("version", "1")
    val containerData = DataContainer(listOf(jsonObject.toString()))
    val inputData = InputData("synthesize_text_supported_parameters", jobId, containerData)
    val textUtilityMessage =
      messagePreparing.prepareTextUtilityMessage(
        inputData = inputData,
        resultHandler = TextUtilityModelGetSupportTextToSpeechParametersMessageClosure(this),
        errorHandler = TextUtilityModelGetSupportTextToSpeechParametersMessageClosure2(this),
      )
    val binder = connection.binder
    val errorHandler = TextUtilityModelGetSupportTextToSpeechParametersClosure(this)
    val timeoutCallback = TextUtilityModelGetSupportTextToSpeechParametersClosure2(this)
    val state = connection.state
    if (binder?.binder?.isBinderAlive == true) {
      try {
        connection.binder?.send(textUtilityMessage)
      } catch (e: Exception) {
        scheduleErrorResponse(jobId, errorHandler, 200L, timeoutCallback, state, e)
      }
      return jobId
    }
    Log.w(Logger.tag, "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${binder == null}, connection state = ${state.currentState}, binder is alive = ${binder?.binder?.isBinderAlive}")
    scheduleErrorResponse(jobId, errorHandler, 200L, timeoutCallback, state, null)
    return jobId
  }

  /**
   * Same version-only payload as the speech query, sent under the transcription
   * supported-parameters action.
   */
  @Throws(JSONException::class)
  fun getSupportTranscribeAudioParameters(): Long {
    val jobId: Long = dataProvider.getNewJobId()
    val jsonObject = JSONObject()
    jsonObject.put("version", "1")
    val containerData = DataContainer(listOf(jsonObject.toString()))
    val inputData = InputData("transcribe_audio_supported_parameters", jobId, containerData)
    val textUtilityMessage =
      messagePreparing.prepareTextUtilityMessage(
        inputData = inputData,
        resultHandler = TextUtilityModelGetSupportTranscribeAudioParametersMessageClosure(this),
        errorHandler = TextUtilityModelGetSupportTranscribeAudioParametersMessageClosure2(this),
      )
    val binder = connection.binder
    val errorHandler = TextUtilityModelGetSupportTranscribeAudioParametersClosure(this)
    val timeoutCallback = TextUtilityModelGetSupportTranscribeAudioParametersClosure2(this)
    val state = connection.state
    if (binder?.binder?.isBinderAlive == true) {
      try {
        connection.binder?.send(textUtilityMessage)
      } catch (e: Exception) {
        scheduleErrorResponse(jobId, errorHandler, 200L, timeoutCallback, state, e)
      }
      return jobId
    }
    Log.w(Logger.tag, "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${binder == null}, connection state = ${state.currentState}, binder is alive = ${binder?.binder?.isBinderAlive}")
    scheduleErrorResponse(jobId, errorHandler, 200L, timeoutCallback, state, null)
    return jobId
  }

  /**
   * Answered locally by the data provider for this use case, without sending anything over the
   * binder.
   */
  fun getStatus(): AiStatus = dataProvider.getModelStatus(UseCase.TEXT_UTILITY).status

  /**
   * Builds a synthesis request from the language, the voice and either plain text or SSML, plus
   * the identity fields. The method does not check that text or ssml is present.
   */
  @Throws(JSONException::class)
  fun performTextToSpeech(
    inputLanguage: String,
    outputVoice: String = "",
    text: String? = null,
    ssml: String? = null,
  ): Long {
    val jobId: Long = dataProvider.getNewJobId()

    val jsonObject = JSONObject()
    jsonObject.put("version", "1")
    jsonObject.put("inputLanguage", inputLanguage)
    jsonObject.put("outputVoice", outputVoice)
    // With org.json, putting a null value removes the key. For example, text = null with ssml set
    // produces a payload that has an ssml key and no text key.
    jsonObject.put("text", text)
    jsonObject.put("ssml", ssml)
    jsonObject.put("lenovoIdToken", lenovoIdToken)
    jsonObject.put("lenovoRealmId", lenovoRealmId)
    jsonObject.put("lenovoIdEmail", lenovoIdEmail)

    val containerData = DataContainer(listOf(jsonObject.toString()))
    val inputData = InputData("synthesize_text", jobId, containerData)
    val textUtilityMessage =
      messagePreparing.prepareTextUtilityMessage(
        inputData = inputData,
        resultHandler = TextUtilityModelPerformTextToSpeechMessageClosure(this),
        errorHandler = TextUtilityModelPerformTextToSpeechMessageClosure2(this),
      )
    val binder = connection.binder
    val errorHandler = TextUtilityModelPerformTextToSpeechClosure(this)
    val timeoutCallback = TextUtilityModelPerformTextToSpeechClosure2(this)
    val state = connection.state
    if (binder?.binder?.isBinderAlive == true) {
      try {
        connection.binder?.send(textUtilityMessage)
      } catch (e: Exception) {
        scheduleErrorResponse(jobId, errorHandler, 200L, timeoutCallback, state, e)
      }
      return jobId
    }
    Log.w(Logger.tag, "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${binder == null}, connection state = ${state.currentState}, binder is alive = ${binder?.binder?.isBinderAlive}")
    scheduleErrorResponse(jobId, errorHandler, 200L, timeoutCallback, state, null)
    return jobId
  }

  @Throws(JSONException::class)
  fun performTranscribe(jsonParameters: String, blobData: BlobData): Long {
    val jobId: Long = dataProvider.getNewJobId()

    val newJson = JSONObject(jsonParameters)
    // These puts overwrite any keys of the same name from the caller. For example, parameters of
    // {"version":"2"} are sent with version "1" and the current identity fields.
    newJson.put("version", "1")
    newJson.put("lenovoIdToken", lenovoIdToken)
    newJson.put("lenovoRealmId", lenovoRealmId)
    newJson.put("lenovoIdEmail", lenovoIdEmail)

    // The audio travels as the single blob beside the JSON string, in the container's second list.
    val containerData = DataContainer(listOf(newJson.toString()), listOf(blobData))
    val inputData = InputData("transcribe_audio", jobId, containerData)
    val textUtilityMessage =
      messagePreparing.prepareTextUtilityMessage(
        inputData = inputData,
        resultHandler = TextUtilityModelPerformTranscribeMessageClosure(this),
        errorHandler = TextUtilityModelPerformTranscribeMessageClosure2(this),
      )
    val binder = connection.binder
    val errorHandler = TextUtilityModelPerformTranscribeClosure(this)
    val timeoutCallback = TextUtilityModelPerformTranscribeClosure2(this)
    val state = connection.state
    if (binder?.binder?.isBinderAlive == true) {
      try {
        connection.binder?.send(textUtilityMessage)
      } catch (e: Exception) {
        scheduleErrorResponse(jobId, errorHandler, 200L, timeoutCallback, state, e)
      }
      return jobId
    }
    Log.w(Logger.tag, "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${binder == null}, connection state = ${state.currentState}, binder is alive = ${binder?.binder?.isBinderAlive}")
    scheduleErrorResponse(jobId, errorHandler, 200L, timeoutCallback, state, null)
    return jobId
  }

  /**
   * The parameters map onto the all-lowercase keys sourcelanguage and targetlanguage. The service
   * receives those exact spellings.
   */
  @Throws(JSONException::class)
  fun performTranslate(text: String, sourcelanguage: String, targetlanguage: String): Long {
    val jobId: Long = dataProvider.getNewJobId()

    val jsonObject = JSONObject()
    jsonObject.put("version", "1")
    jsonObject.put("sourcelanguage", sourcelanguage)
    jsonObject.put("targetlanguage", targetlanguage)
    jsonObject.put("text", text)
    jsonObject.put("lenovoIdToken", lenovoIdToken)
    jsonObject.put("lenovoRealmId", lenovoRealmId)
    jsonObject.put("lenovoIdEmail", lenovoIdEmail)

    val containerData = DataContainer(listOf(jsonObject.toString()))
    val inputData = InputData("translate", jobId, containerData)
    val textUtilityMessage =
      messagePreparing.prepareTextUtilityMessage(
        inputData = inputData,
        resultHandler = TextUtilityModelPerformTranslateMessageClosure(this),
        errorHandler = TextUtilityModelPerformTranslateMessageClosure2(this),
      )
    val binder = connection.binder
    val errorHandler = TextUtilityModelPerformTranslateClosure(this)
    val timeoutCallback = TextUtilityModelPerformTranslateClosure2(this)
    val state = connection.state
    if (binder?.binder?.isBinderAlive == true) {
      try {
        connection.binder?.send(textUtilityMessage)
      } catch (e: Exception) {
        scheduleErrorResponse(jobId, errorHandler, 200L, timeoutCallback, state, e)
      }
      return jobId
    }
    Log.w(Logger.tag, "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${binder == null}, connection state = ${state.currentState}, binder is alive = ${binder?.binder?.isBinderAlive}")
    scheduleErrorResponse(jobId, errorHandler, 200L, timeoutCallback, state, null)
    return jobId
  }

  /**
   * Replaces all three identity fields at once. Identification, synthesis, transcription and
   * translation requests made afterwards carry the new values, while the parameter queries never
   * include them.
   */
  fun setLenovoIdToken(token: String, realmId: String, email: String) {
    this.lenovoIdToken = token
    this.lenovoRealmId = realmId
    this.lenovoIdEmail = email
  }

  /**
   * Looked up from the data provider on every access rather than cached, so it reflects the
   * provider's current use case info.
   */
  val isLoginRequired: Boolean
    get() = dataProvider.getUseCaseInfo(UseCase.TEXT_UTILITY).loginRequired
}
