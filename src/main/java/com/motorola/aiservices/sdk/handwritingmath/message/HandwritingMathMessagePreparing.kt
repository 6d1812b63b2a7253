/*
 * Builds the request message for the handwriting math service. Each float list becomes a
 * HandwritingMathSegment, and the segments go into a Bundle under the segments key. replyTo is set
 * to a Messenger around a new HandwritingMathHandler, so the service's reply reaches the given
 * onResult or onError callbacks.
 */
package com.motorola.aiservices.sdk.handwritingmath.message

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import com.motorola.aiservices.controller.handwritingmath.model.segment.HandwritingMathSegment
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handwritingmath.connection.HandwritingMathHandler

/**
 * This is a common message preparation class which is responsible for preparing message
 * irrespective of input strategy.
 */
internal class HandwritingMathMessagePreparing {
    /**
     * Each inner list becomes one segment, in order; an empty outer list still sends a message,
     * with an empty segment list.
     */
    fun prepareHandwritingMessage(segment: ArrayList<ArrayList<Float>>, onResult: (String?) -> Unit, onError: (errorInfo: ErrorInfo?) -> Unit, context: Context): Message {
        val message = Message.obtain(null, MSG_DETECT)
        val segments = ArrayList<HandwritingMathSegment>(segment.size)
        segment.forEach { point ->
            segments.add(HandwritingMathSegment(point))
        }
        val segmentBundle = Bundle()
        segmentBundle.putParcelableArrayList(
            SEGMENT_KEY,
            segments
        )
        message.data = segmentBundle

        // A new handler is made for every message, so each reply goes to the callbacks passed with
        // that call.
        val handlerObj = HandwritingMathHandler(onResult, onError, context)
        message.replyTo = Messenger(handlerObj)
        return message
    }

    private companion object {
        private const val MSG_DETECT = 1
        private const val SEGMENT_KEY = "segments"
    }
}
