package com.motorola.aiservices.sdk.magictouch

import android.content.Context
import android.graphics.Bitmap
import android.os.RemoteException
import com.motorola.aiservices.controller.magictouch.model.MagicTouchParams
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.magictouch.callback.MagicTouchCallback
import com.motorola.aiservices.sdk.magictouch.message.MagicTouchMessagePreparing
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import logging.AppLog
import java.io.IOException

/**
 * Model class for the magic touch API.
 *
 * @property context Android Context.
 */
class MagicTouchModel(private val context: Context) {

  private val connection = AiServiceConnectionMessengerImpl(context)

  private var connectObservable: Disposable? = null

  private var magicTouchCallback: MagicTouchCallback? = null

  private val messagePreparing = MagicTouchMessagePreparing()

  private val dataProvider = AiServiceDataProvider(context)
  /**
   * Binds to AiServices and utilizes the function passed in to process errors emitted from binding events.
   *
   * @param callback Object containing callbacks
   * @param noBind flag forwarded to the service connection when binding.
   * @param bindFlags optional bind flags for customizing the service behavior.
   *
   */
  fun bindToService(
    callback: MagicTouchCallback,
    noBind: Boolean = false,
    bindFlags: Int? = null,
  ) {
    this.magicTouchCallback = callback
    // The callback is stored before binding so that unbindFromService can report DISCONNECTED even
    // if binding fails.
    connection.bindToService(UseCase.MAGIC_TOUCH.intent, noBind, bindFlags)
    // forward connection state updates to the callback; errors are only logged
    val observer = LambdaObserver(
      { state: AIConnectionState -> callback.onMagicTouchBindResult(state) },
      { error: Throwable -> AppLog.w("Exception on bind state update: ", error.message, Logger.tag) }, Functions.EMPTY_ACTION, Functions.emptyConsumer()
    )
    // Calling bind again replaces the stored observer without disposing the old one, so both keep
    // receiving updates.
    connection.state.subscribe(observer)
    connectObservable = observer
  }

    /**
   * Method to get the latest Status of the magic touch API.
   *
   * @return corresponding status of the AiService Model.
   */
  @Throws(IOException::class)
  fun getStatus(): AiStatus = dataProvider.getModelStatus(UseCase.MAGIC_TOUCH).status

  /**
   * Method to unbind from the AI-Service if it was previously bind.
   *
   * It's important to call this to avoid a service leak.
   */
  fun unbindFromService() {
    // disconnect from the ai service
    magicTouchCallback?.onMagicTouchBindResult(AIConnectionState.DISCONNECTED)
    connection.unbindFromService()
    // Disposes the state observer so the callback no longer gets connection updates after
    // unbinding.
    connectObservable?.dispose()
  }

  /**
   * Sends the input image and the touched points to the AI-Service for processing.
   *
   * @param inputImage The source bitmap on which magic touch api applies.
   * @param pointsOfInterest List of x and y coordinates for denoting user touches on input image.
   */
  @Throws(RemoteException::class)
  fun applyMagicTouch(
    inputImage: Bitmap,
    pointsOfInterest: List<Pair<Float, Float>>,
    threshold: Float = 0.3f,
  ) {
    val magicTouchParams = MagicTouchParams(inputImage, pointsOfInterest, threshold)
    // When no binder is held the request is silently dropped: neither callback is called.
    connection.binder?.send(
      messagePreparing.prepareMagicTouchMessage(
        params = magicTouchParams,
        onResult = ::onResult,
        onError = ::onError,
        context = context,
      ),
    )
  }

  /**
   * Replies come through the stored callback, so they go to whichever callback was bound last.
   */
  private fun onError(errorInfo: ErrorInfo?) {
    magicTouchCallback?.onMagicTouchError(errorInfo)
  }

  private fun onResult(results: Bitmap?) {
    magicTouchCallback?.onMagicTouchResult(results)
  }
}
