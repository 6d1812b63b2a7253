/*
 * Builds the request Message for a cropping prediction. Each field of AiCroppingParams goes into
 * the message's data bundle under its own key. A reply Messenger wrapping a new
 * AiCroppingResponseHandler is attached, so the service's answer reaches this call's onResult or
 * onError.
 */
package com.motorola.aiservices.sdk.aicropping.message

import android.content.Context
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.os.Parcelable
import android.util.Log
import androidx.core.os.bundleOf
import com.motorola.aiservices.controller.aicropping.model.AiCroppingParams
import com.motorola.aiservices.sdk.aicropping.connection.AiCroppingResponseHandler
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo

class AiCroppingMessagePreparing {

    private companion object {
        /**
         * The what code the service reads to tell a cropping prediction request from other
         * messages.
         */
        private const val MSG_AI_CROPPING_PREDICTION = 1
        private const val BITMAP_KEY = "bitmap"
        private const val OUTPUT_WIDTH_KEY = "output_width"
        private const val OUTPUT_HEIGHT_KEY = "output_height"
        private const val SINGLE_PAGE_KEY = "single_page"
        private const val RESIZE_KEY = "resize"
        private const val COORDINATES_AS_MARGIN_KEY = "coordinates_as_margin"
        private const val RETURN_ALL_BBS_KEY = "return_all_bbs"
    }

    fun prepareAiCroppingPredictionMessage(
        params: AiCroppingParams?,
        onResult: (ArrayList<Parcelable>?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        if (Logger.DEBUG)
            // Prints "null" when params itself is null.
            Log.d(Logger.tag, "returnAllBbs sent from client = " + params?.returnAllBbs.toString())
        // The target is null, so the caller must send the message through a Messenger rather than
        // message.sendToTarget().
        val message = Message.obtain(null, MSG_AI_CROPPING_PREDICTION)
        // When params is null every entry is still written, holding null.
        val extras = bundleOf(
            BITMAP_KEY to params?.bmp,
            OUTPUT_WIDTH_KEY to params?.outputWidth,
            OUTPUT_HEIGHT_KEY to params?.outputHeight,
            SINGLE_PAGE_KEY to params?.singlePage,
            RESIZE_KEY to params?.resize,
            COORDINATES_AS_MARGIN_KEY to params?.coordinatesAsMargin,
            RETURN_ALL_BBS_KEY to params?.returnAllBbs
        )
        message.data = extras
        // Each request gets its own handler, so replies to different calls reach the callbacks
        // passed to that call.
        val incomingHandler: Handler = AiCroppingResponseHandler(
            onResult,
            onError,
            context
        )
        message.replyTo = Messenger(incomingHandler)

        return message
    }
}
