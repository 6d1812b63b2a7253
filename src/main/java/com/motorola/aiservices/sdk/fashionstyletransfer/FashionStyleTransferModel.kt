/*
 * Wraps a messenger-based connection to the fashion style transfer service. bindToService stores
 * the caller's callback, starts the bind and forwards each connection state to it. Each request
 * wraps its bitmap in FashionStyleTransferParams and has FashionStyleTransferMessagePreparing
 * build a message that carries a result handler and onError. The message is then sent through the
 * bound binder. Replies come back through those private handlers, which unpack
 * FashionStyleTransferResult for the stored callback, so requests need a completed bind and
 * results need a stored callback.
 */
package com.motorola.aiservices.sdk.fashionstyletransfer

import android.content.Context
import android.graphics.Bitmap
import android.os.DeadObjectException
import android.os.Message
import android.os.Messenger
import android.util.Log
import com.motorola.aiservices.controller.fashionstyletransfer.model.FashionStyleTransferParams
import com.motorola.aiservices.controller.fashionstyletransfer.model.FashionStyleTransferResult
import com.motorola.aiservices.sdk.R
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorCode
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.fashionstyletransfer.callback.FashionStyleTransferCallback
import com.motorola.aiservices.sdk.fashionstyletransfer.message.FashionStyleTransferMessagePreparing
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable

class FashionStyleTransferModel internal constructor(private val context: Context) {

    /**
     * Set by bindToService and not cleared in this class; every result handler and onError go
     * through it, so replies that arrive before any bind are dropped.
     */
    private var fashionStyleTransferCallback: FashionStyleTransferCallback? = null

    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = FashionStyleTransferMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)
    /**
     * Holds the state subscription so unbindFromService can dispose it.
     */
    private var connectObservable : Disposable? = null

    fun bindToService(
        callback: FashionStyleTransferCallback,
        autoRebind: Boolean = false,
        bindRetryCount: Int? = null,
    ) {
        this.fashionStyleTransferCallback = callback
        val intent = UseCase.FASHION_STYLE_TRANSFER.intent
        connection.bindToService(intent, autoRebind, bindRetryCount)
        // Each state the connection emits goes to this callback; a stream error is only logged,
        // and by RxJava rules the stream then ends, so no later states arrive.
        val updateListener =
            connection.state.subscribe(
                {
                    callback.onBindResult(it)
                },
                {
                    Log.w(Logger.tag, "Exception on bind state update: ${it.message}")
                },
            )
        connectObservable = updateListener
    }

    fun unbindFromService() {
        // DISCONNECTED is reported before unbinding, and the subscription is disposed afterwards
        // so later states from the connection are not forwarded.
        this.fashionStyleTransferCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    fun runAll(bmp: Bitmap) {
        val message =
            messagePreparing.prepareRunAllMessage(
                input = FashionStyleTransferParams(contentImage = null, styleImage = bmp, percentagesList = null),
                onResult = ::onRunAllResult,
                onError = ::onError,
                context)
        try {
            // With no binder yet the ?. call skips sending and no callback fires; a dead service
            // process surfaces as UNKNOWN_ERROR through onError instead.
            connection.binder?.send(message)
        } catch (e: DeadObjectException) {
            Log.e(Logger.tag, "DeadObjectException during message sending: ${e.message}")
            onError(ErrorInfo(ErrorCode.UNKNOWN_ERROR, context.getString(R.string.unknown_error)))
        }
    }

    fun approachOpenCV(mat: Bitmap) {
        val message =
            messagePreparing.prepareApproachOpenCVMessage(
                input = FashionStyleTransferParams(contentImage = null, styleImage = mat, percentagesList = null),
                onResult = ::onApproachOpenCVResult,
                onError = ::onError,
                context = context)
        // Here a DeadObjectException is not caught, so it propagates to the caller, unlike in
        // runAll.
        connection.binder?.send(message)
    }

    fun findPatches(content: Bitmap) {
        // Only this request puts its bitmap in contentImage; the others send theirs as styleImage.
        val message =
            messagePreparing.prepareFindPatchesMessage(
                input = FashionStyleTransferParams(contentImage = content, styleImage = null, percentagesList = null),
                onResult = ::onFindPatchesResult,
                onError = ::onError,
                context = context)
        connection.binder?.send(message)
    }

    fun approachGenerative(
        mat: Bitmap, mutableList: MutableList<Int>) {
        val message =
            messagePreparing.prepareApproachGenerativeMessage(
                input = FashionStyleTransferParams(contentImage = null, styleImage = mat, percentagesList = mutableList),
                onResult = ::onApproachGenerativeResult,
                onError = ::onError,
                context = context)
        connection.binder?.send(message)
    }

    fun approachOilPainting(mat: Bitmap) {
        val message =
            messagePreparing.prepareApproachOilPaintingMessage(
                input = FashionStyleTransferParams(contentImage = null, styleImage = mat, percentagesList = null),
                onResult = ::onApproachOilPaintingResult,
                onError = ::onError,
                context = context)
        connection.binder?.send(message)
    }

    /**
     * Delegates to AiServiceDataProvider for the FASHION_STYLE_TRANSFER use case and returns just
     * its status.
     */
    fun getStatus() = dataProvider.getModelStatus(UseCase.FASHION_STYLE_TRANSFER).status

    private fun onRunAllResult(result: FashionStyleTransferResult?) {
        // A result without images reports progress through the first entry of its colour list
        if (result?.matList == null) {
            fashionStyleTransferCallback?.onProgressUpdated(result?.colorList?.get(0))
            return
        }
        // A non-null but empty image list counts as a failed run: a matList of size 0 yields
        // EXECUTION_FAILED, while size 3 passes all three images to onRunAllResult.
        if (result.matList.size < 1) {
            fashionStyleTransferCallback?.onFashionStyleTransferError(
                ErrorInfo(ErrorCode.EXECUTION_FAILED, "Couldn't generate images based on the input."))
            return
        }
        fashionStyleTransferCallback?.onRunAllResult(result.matList)
    }

    private fun onApproachOpenCVResult(result: FashionStyleTransferResult?) {
        // A null result reaches the callback as a null image rather than as an error.
        fashionStyleTransferCallback?.onApproachOpenCVResult(result?.mat)
    }

    private fun onFindPatchesResult(result: FashionStyleTransferResult?) {
        // Images and colours go out as separate lists; a null result gives null for both.
        fashionStyleTransferCallback?.onFindPatchesResult(result?.matList,
            result?.colorList)
    }

    private fun onApproachGenerativeResult(result: FashionStyleTransferResult?) {
        fashionStyleTransferCallback?.onApproachGenerativeResult(result?.mat)
    }

    private fun onApproachOilPaintingResult(result: FashionStyleTransferResult?) {
        fashionStyleTransferCallback?.onApproachOilPaintingResult(result?.mat)
    }

    /**
     * Shared error path for every request's message and for runAll's send failure.
     */
    private fun onError(info: ErrorInfo) {
        fashionStyleTransferCallback?.onFashionStyleTransferError(info)
    }

    private companion object {
        const val ONE = 1;
    }
}
