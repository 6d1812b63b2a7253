/*
 * Client for the sketch use case. It binds to the AI service, sends each sketch request as a
 * message whose replies are routed to the stored SketchCallback, reports connection state changes,
 * and reads model status and version from a data provider. applySketch sends through the
 * connection's binder and does nothing while the binder is null, so bindToService should come
 * first. unbindFromService reports DISCONNECTED, releases the connection and ends the state
 * subscription.
 */
package com.motorola.aiservices.sdk.sketch

import android.content.Context
import android.os.RemoteException
import logging.AppLog
import com.motorola.aiservices.controller.sketch.model.SketchParams
import com.motorola.aiservices.controller.sketch.model.SketchResult
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import com.motorola.aiservices.sdk.sketch.callback.SketchCallback
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import com.motorola.aiservices.sdk.sketch.message.SketchMessagePreparing
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException

class SketchModel(private val context: Context) {

  private val connection = AiServiceConnectionMessengerImpl(context)
  private val messagePreparing = SketchMessagePreparing()
  private val dataProvider = AiServiceDataProvider(context = context)

  private var sketchCallback: SketchCallback? = null
  private var connectObservable: Disposable? = null

  /**
   * Replies are dropped while no callback has been bound.
   */
  private fun onError(errorInfo: ErrorInfo?) {
    sketchCallback?.onSketchError(errorInfo)
  }

  private fun onResult(result: SketchResult?) {
    sketchCallback?.onSketchResult(result)
  }

  @Throws(RemoteException::class)
  fun applySketch(content: SketchParams) {
    val message = messagePreparing.prepareSketchMessage(
      content,
      ::onResult,
      ::onError,
      context,
    )
    // If the binder is null, the message is silently not sent and no callback fires.
    connection.binder?.send(message)
  }

  fun bindToService(
    callback: SketchCallback,
    debugMode: Boolean = false,
    delayed: Int? = null,
  ) {
    sketchCallback = callback
    connection.bindToService(
      UseCase.SKETCH.intent,
      debugMode,
      delayed,
    )
    val state = connection.state
    // Forward connection state updates to the callback; failures are only logged
    val observer = LambdaObserver<AIConnectionState>(
      { callback.onSketchBindResult(it) },
      {
        val tag = Logger.tag
        AppLog.logPrefixed("Exception on bind state update: ", it.message, tag)
      }, Functions.EMPTY_ACTION, Functions.emptyConsumer()
    )
    // Keeping the observer as a Disposable lets unbindFromService end this subscription.
    state.subscribe(observer)
    connectObservable = observer
  }

  @Throws(IOException::class)
  fun getStatus(): AiStatus {
    return dataProvider.getModelStatus(UseCase.SKETCH).status
  }

  fun getVersion(): String {
    return dataProvider.getModelVersion(UseCase.SKETCH).version
  }

  fun unbindFromService() {
    // The callback receives DISCONNECTED directly, because the state subscription is disposed just
    // after.
    sketchCallback?.onSketchBindResult(AIConnectionState.DISCONNECTED)
    connection.unbindFromService()
    connectObservable?.dispose()
  }
}
