/*
 * Builds the request messages for the fashion style transfer service, one method per operation.
 * Each method takes a pooled Message whose what code selects the operation and stores the params
 * in its bundle under the input key. Each method also sets replyTo to a Messenger around a new
 * FashionStyleTransferResponseHandler. The service's reply therefore reaches the given onResult or
 * onError callbacks on the main looper. The methods differ only in the code they set, and none of
 * them sends the message; the caller sends it to the service.
 */
package com.motorola.aiservices.sdk.fashionstyletransfer.message

import android.content.Context
import android.os.Message
import android.os.Messenger

import androidx.core.os.bundleOf

import com.motorola.aiservices.controller.fashionstyletransfer.model.FashionStyleTransferParams
import com.motorola.aiservices.controller.fashionstyletransfer.model.FashionStyleTransferResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.fashionstyletransfer.connection.FashionStyleTransferResponseHandler

/**
 * This class prepares the message to be sent to the Fashion Style Transfer AI component.
 */
class FashionStyleTransferMessagePreparing {
    /**
     * The what codes 1 to 5 and the input key form the contract with the receiving service, so any
     * change here must match the dispatch on that side.
     */
    companion object {
        private const val CONTENT_KEY = "input"
        private const val MSG_FIND_PATCHES = 1
        private const val MSG_APPROACH_GENERATIVE = 2
        private const val MSG_APPROACH_OIL_PAINTING = 3
        private const val MSG_APPROACH_OPEN_CV = 4
        private const val MSG_RUN_ALL = 5
    }

    /**
     * Requests the generative approach (what = 2) for the given params.
     */
    fun prepareApproachGenerativeMessage(
        input: FashionStyleTransferParams?,
        onResult: (FashionStyleTransferResult?) -> Unit,
        onError: (ErrorInfo) -> Unit,
        context: Context
    ): Message {
        return Message.obtain(null, MSG_APPROACH_GENERATIVE).apply {
            // A null input is not left out; bundleOf stores it as a null entry under the input
            // key.
            data = bundleOf(CONTENT_KEY to input)
            // A new handler is made per call, so replies to two requests sent at once go to their
            // own callbacks and do not mix.
            replyTo =
                Messenger(FashionStyleTransferResponseHandler(onResult, onError, context))
        }
    }

    /**
     * Requests the oil painting approach (what = 3).
     */
    fun prepareApproachOilPaintingMessage(
        input: FashionStyleTransferParams?,
        onResult: (FashionStyleTransferResult?) -> Unit,
        onError: (ErrorInfo) -> Unit,
        context: Context
    ): Message {
        return Message.obtain(null, MSG_APPROACH_OIL_PAINTING).apply {
            data = bundleOf(CONTENT_KEY to input)
            replyTo =
                Messenger(FashionStyleTransferResponseHandler(onResult, onError, context))
        }
    }

    /**
     * Requests the OpenCV approach (what = 4).
     */
    fun prepareApproachOpenCVMessage(
        input: FashionStyleTransferParams?,
        onResult: (FashionStyleTransferResult?) -> Unit,
        onError: (ErrorInfo) -> Unit,
        context: Context
    ): Message {
        return Message.obtain(null, MSG_APPROACH_OPEN_CV).apply {
            data = bundleOf(CONTENT_KEY to input)
            replyTo =
                Messenger(FashionStyleTransferResponseHandler(onResult, onError, context))
        }
    }

    /**
     * Requests patch finding (what = 1), with the same bundle and reply setup as the other
     * methods.
     */
    fun prepareFindPatchesMessage(
        input: FashionStyleTransferParams?,
        onResult: (FashionStyleTransferResult?) -> Unit,
        onError: (ErrorInfo) -> Unit,
        context: Context
    ): Message {
        return Message.obtain(null, MSG_FIND_PATCHES).apply {
            data = bundleOf(CONTENT_KEY to input)
            replyTo =
                Messenger(FashionStyleTransferResponseHandler(onResult, onError, context))
        }
    }

    /**
     * Requests the run-all operation (what = 5).
     */
    fun prepareRunAllMessage(
        input: FashionStyleTransferParams?,
        onResult: (FashionStyleTransferResult?) -> Unit,
        onError: (ErrorInfo) -> Unit,
        context: Context
    ): Message {
        return Message.obtain(null, MSG_RUN_ALL).apply {
            data = bundleOf(CONTENT_KEY to input)
            replyTo =
                Messenger(FashionStyleTransferResponseHandler(onResult, onError, context))
        }
    }
}
