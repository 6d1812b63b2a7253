/*
 * Wraps a messenger-based connection to the AI service for the AI cropping use case and turns the
 * returned crop boxes into bitmaps. A caller binds with a callback, which receives every
 * connection state, and then sends a prediction request. The input is kept in modelInput so the
 * asynchronous result handler can crop the source bitmap with it. The handler picks the landscape
 * box, the portrait box or both, checks each box against the source size and can scale the crop,
 * then hands results and bitmaps to the same callback. Status and version are read separately
 * through the data provider.
 */
package com.motorola.aiservices.sdk.aicropping

import android.content.Context
import android.graphics.Bitmap
import android.os.RemoteException
import android.util.Log
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import logging.AppLog
import com.motorola.aiservices.controller.aicropping.model.AiCroppingParams
import com.motorola.aiservices.controller.aicropping.model.AiCroppingResult
import com.motorola.aiservices.sdk.aicropping.callback.AiCroppingCallback
import com.motorola.aiservices.sdk.aicropping.message.AiCroppingMessagePreparing
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException

class AiCroppingModel(
    private val context: Context,
) {
    private val connection: AiServiceConnectionMessengerImpl = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing: AiCroppingMessagePreparing = AiCroppingMessagePreparing()
    private val dataProvider: AiServiceDataProvider = AiServiceDataProvider(context)
    /**
     * Set on bind and used for connection states, prediction results and errors alike; it stays
     * set after unbind.
     */
    private var aiCroppingCallback: AiCroppingCallback? = null
    /**
     * Subscription to connection state changes, disposed on unbind.
     */
    private var connectObservable: Disposable? = null
    /**
     * Parameters of the last request, read by onResult; without them the result handler falls back
     * to a blank bitmap.
     */
    private var modelInput: AiCroppingParams? = null

    fun bindToService(
        callback: AiCroppingCallback,
        showOverageDialog: Boolean = false,
        extensionVersion: Int? = null,
    ) {
        aiCroppingCallback = callback
        connection.bindToService(UseCase.AI_CROPPING.intent, showOverageDialog, extensionVersion)
        // Each emitted connection state is passed to the callback; stream errors are only logged,
        // so the callback hears nothing about them.
        connectObservable = connection.state.subscribe(
            { callback.onBindResult(it) },
            { e -> AppLog.w("Exception on bind state update: ", e.message, Logger.tag) },
        )
    }

    fun unbindFromService() {
        // The callback is told DISCONNECTED before teardown, because disposing the subscription
        // afterwards stops any further state updates from reaching it.
        aiCroppingCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    @Throws(RemoteException::class)
    fun runAiCroppingPrediction(input: AiCroppingParams) {
        // Stored before sending because the result handler reads it to crop; a later request
        // overwrites it.
        modelInput = input
        val message = messagePreparing.prepareAiCroppingPredictionMessage(
            input,
            ::onResult,
            ::onError,
            context,
        )
        // If no binder is connected yet, the safe call sends nothing and neither onResult nor
        // onError fires.
        connection.binder?.send(message)
    }

    /**
     * Read from the data provider on each access rather than cached.
     */
    @get:Throws(IOException::class)
    val status: AiStatus
        get() = dataProvider.getModelStatus(UseCase.AI_CROPPING).status

    val version: String
        get() = dataProvider.getModelVersion(UseCase.AI_CROPPING).version

    private fun onResult(results: ArrayList<AiCroppingResult>?) {
        val startTime = System.currentTimeMillis()
        // Fallback when input or results are missing: one blank 800x600 bitmap under key 0, which
        // matches neither crop type.
        var bitmaps: Map<Int, Bitmap?> =
            mapOf(0 to createBitmap(DEFAULT_WIDTH, DEFAULT_HEIGHT))

        modelInput?.let { params ->
            results?.let {
                // With returnAllBbs false only one crop is made, keyed by output orientation:
                // 1200x800 gives the landscape crop under key 2, while 600x600 or 600x1200 go
                // under key 1, and the taller case still crops the landscape box.
                bitmaps = when (params.returnAllBbs) {
                    false -> {
                        if (params.outputWidth > params.outputHeight) {
                            mapOf(TYPE_LANDSCAPE to getLandscapeBitmap(it, params))
                        } else {
                            mapOf(TYPE_PORTRAIT to getPortraitBitmap(it, params))
                        }
                    }
                    true -> getCroppedBitmaps(it, params)
                }
            }
        }

        if (Logger.DEBUG) {
            val endTime = System.currentTimeMillis()
            Log.d(Logger.tag, "Total execution time to crop image in callback: ${endTime - startTime}ms")
        }

        // Results are passed through even when null, together with whichever bitmaps were built.
        aiCroppingCallback?.onAiCroppingResult(results, bitmaps)
    }

    private fun getCroppedBitmaps(results: ArrayList<AiCroppingResult>, params: AiCroppingParams): Map<Int, Bitmap> {
        val bitmaps = mapOf(
            TYPE_LANDSCAPE to getLandscapeBitmap(results, params),
            TYPE_PORTRAIT to getPortraitBitmap(results, params),
        )
        // Clear modelInput once the bitmaps are built
        modelInput = null
        return bitmaps
    }

    private fun getLandscapeBitmap(results: ArrayList<AiCroppingResult>, params: AiCroppingParams): Bitmap {
        // Two-page output doubles the width, so outputWidth 400 with singlePage false scales the
        // crop to 800 wide.
        val outputWidth = when (params.singlePage) {
            true -> params.outputWidth
            false -> 2 * params.outputWidth
        }

        // Results are indexed by the type constants, so the list must hold at least three entries.
        val width = results[TYPE_LANDSCAPE].right - results[TYPE_LANDSCAPE].left
        val height = results[TYPE_LANDSCAPE].bottom - results[TYPE_LANDSCAPE].top

        // Since left plus width equals right, this rejects boxes whose right or bottom edge lies
        // past the source; the uncropped source bitmap is returned instead.
        return if (results[TYPE_LANDSCAPE].left + width > params.bmp.width ||
            results[TYPE_LANDSCAPE].top + height > params.bmp.height
        ) {
            Log.e(
                Logger.tag,
                "Invalid result: x=${results[TYPE_LANDSCAPE].left}, width=$width, y=${results[TYPE_LANDSCAPE].top}, " +
                    "height=$height",
            )
            params.bmp
        } else {
            var cropped = Bitmap.createBitmap(
                params.bmp,
                results[TYPE_LANDSCAPE].left,
                results[TYPE_LANDSCAPE].top,
                width,
                height,
            )

            if (params.resize) {
                // Scaling runs without filtering.
                cropped = cropped.scale(outputWidth, params.outputHeight, false)
            }
            cropped
        }
    }

    private fun getPortraitBitmap(results: ArrayList<AiCroppingResult>, params: AiCroppingParams): Bitmap {
        val requestLandscape = params.outputHeight > params.outputWidth && !params.returnAllBbs
        // A taller-than-wide output without all bounding boxes uses the landscape crop
        if (requestLandscape) return getLandscapeBitmap(results, params)
        // Two-page output doubles the height here rather than the width.
        val outputHeight = when (params.singlePage) {
            true -> params.outputHeight
            false -> 2 * params.outputHeight
        }

        val width = results[TYPE_PORTRAIT].right - results[TYPE_PORTRAIT].left
        val height = results[TYPE_PORTRAIT].bottom - results[TYPE_PORTRAIT].top

        return if (results[TYPE_PORTRAIT].left + width > params.bmp.width ||
            results[TYPE_PORTRAIT].top + height > params.bmp.height
        ) {
            Log.e(
                Logger.tag,
                "Invalid result: x=${results[TYPE_PORTRAIT].left}, width=$width, y=${results[TYPE_PORTRAIT].top}, " +
                    "height=$height",
            )
            params.bmp
        } else {
            var cropped = Bitmap.createBitmap(
                params.bmp,
                results[TYPE_PORTRAIT].left,
                results[TYPE_PORTRAIT].top,
                width,
                height,
            )

            if (params.resize) {
                // The doubled height is passed as the new width and outputWidth as the new height,
                // so outputHeight 500 and outputWidth 300 on two pages give a 1000x300 crop.
                cropped = cropped.scale(outputHeight, params.outputWidth, false)
            }
            cropped
        }
    }

    private fun onError(info: ErrorInfo?) {
        // Service errors go straight to the callback, and modelInput is left as it was.
        aiCroppingCallback?.onAiCroppingError(info)
    }

    companion object {
        /**
         * Used both as keys of the returned bitmap map and as indexes into the result list.
         */
        const val TYPE_PORTRAIT = 1
        const val TYPE_LANDSCAPE = 2

        private const val DEFAULT_WIDTH = 800
        private const val DEFAULT_HEIGHT = 600
    }
}
