/*
 * Turns reply Messages from the transcription service into calls on the caller's callbacks.
 * handleMessage reads message.what and picks a private unpacking method. That method reads fields
 * from the Message's Bundle and forwards them either straight to a callback or, for ordinary
 * errors, through onErrorReceived. The handler keeps no state beyond the callbacks it was built
 * with, so each request gets its own instance as its reply target.
 */
package com.motorola.aiservices.sdk.offlineaudiotranscribe.connection

import logging.AppLog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Message
import com.motorola.aiservices.annotation.HardCouplingLogic
import com.motorola.aiservices.controller.offlineaudiotranscribe.model.WhisperResult
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorCode
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

internal class OfflineAudioTranscribeResponseHandler(
    private val onResult: (WhisperResult?) -> Unit,
    private val onPartialResult: (Triple<Uri?, Boolean, Boolean>) -> Unit,
    private val onUriResult: (Uri?) -> Unit,
    private val onProgressUpdated: (Int) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    private val onParallelError: (ErrorInfo, Boolean?) -> Unit,
    context: Context
) : ModelHandler(context) {

    /**
     * These are the reply codes and Bundle keys agreed with the sender. Positive codes carry
     * results or progress and negative ones carry errors. A code not listed here matches no branch
     * in handleMessage, so no callback runs.
     */
    companion object {
        private const val MSG_SUCCESS = 1
        private const val MSG_PROGRESS = 2
        private const val MSG_SUCCESS_URI = 3
        private const val MSG_PARALLEL_STREAM_TRANSCRIBE = 10
        private const val MSG_ERROR = -1
        private const val MSG_OVERLOAD_ERROR = -2
        private const val MSG_PARALLEL_ERROR = -3

        private const val RESULT_KEY = "result"
        private const val RESULT_URI_KEY = "result_uri"

        private const val KEY_IS_FINISHED = "is_finished"
        private const val KEY_ALL_CHUNKS_PROCESSED = "all_chunks_processed"

        private const val KEY_ERROR_CODE = "error_code"
        private const val KEY_ERROR_MESSAGE = "error_message"
        private const val KEY_PROGRESS = "progress"
        private const val KEY_LOST_TRANSCRIPTION = "lost_transcription"
    }

    override fun onErrorReceived(info: ErrorInfo) {
        onError.invoke(info)
    }

    /**
     * Parallel-stream errors go to their own callback together with the lost-transcription flag,
     * rather than through onErrorReceived.
     */
    private fun onParallelErrorReceived(error: ErrorInfo, lostTranscription: Boolean?) {
        onParallelError(error, lostTranscription)
    }

    override fun onMessageSuccess(data: Bundle) {
        // The class loader is set before reading so the Bundle can rebuild the WhisperResult
        // Parcelable. A missing key yields a null result, which is passed on as is.
        data.classLoader = OfflineAudioTranscribeResponseHandler::class.java.classLoader
        val result = data.getParcelable<WhisperResult>(RESULT_KEY)
        onResult.invoke(result)
    }

    private fun onUriMessageSuccess(data: Bundle) {
        data.classLoader = OfflineAudioTranscribeResponseHandler::class.java.classLoader
        val result = data.getParcelable<Uri>(RESULT_URI_KEY)
        onUriResult.invoke(result)
    }

    private fun onProgressUpdated(data: Bundle) {
        data.classLoader = OfflineAudioTranscribeResponseHandler::class.java.classLoader
        // A missing progress key reads as 0.
        val result = data.getInt(KEY_PROGRESS)
        onProgressUpdated.invoke(result)
    }

    private fun onError(data: Bundle) {
        // A missing code reads as 0 and a missing message becomes an empty string, so onError gets
        // a non-null ErrorInfo from this path.
        val code = data.getInt(KEY_ERROR_CODE)
        val msg = data.getString(KEY_ERROR_MESSAGE) ?: ""
        onErrorReceived(ErrorInfo(ErrorCode.getByValue(code), msg))
    }

    @HardCouplingLogic
    override fun handleMessage(message: Message) {
        if (Logger.DEBUG) {
            AppLog.debug("handleMessage - ", message.what, Logger.tag)
        }
        // Every case except the overload one reads message.data; the overload case builds its
        // error from fixed values.
        when (message.what) {
            MSG_SUCCESS -> {
                val bundle = message.data
                onMessageSuccess(bundle)
            }
            MSG_PROGRESS -> {
                val bundle = message.data
                onProgressUpdated(bundle)
            }
            MSG_SUCCESS_URI -> {
                val bundle = message.data
                onUriMessageSuccess(bundle)
            }
            MSG_ERROR -> {
                val bundle = message.data
                onError(bundle)
            }
            MSG_OVERLOAD_ERROR -> {
                onOverloadError()
            }
            MSG_PARALLEL_STREAM_TRANSCRIBE -> {
                val bundle = message.data
                onPartialResultSuccess(bundle)
            }
            MSG_PARALLEL_ERROR -> {
                val bundle = message.data
                onParallelError(bundle)
            }
        }
    }

    private fun onParallelError(data: Bundle) {
        val code = data.getInt(KEY_ERROR_CODE)
        val msg = data.getString(KEY_ERROR_MESSAGE) ?: ""
        // A missing flag reads as false, so the callback gets false rather than null even though
        // its parameter allows null.
        val lostTranscription = data.getBoolean(KEY_LOST_TRANSCRIPTION)

        onParallelErrorReceived(
            error = ErrorInfo(ErrorCode.getByValue(code), msg),
            lostTranscription = lostTranscription
        )
    }

    private fun onPartialResultSuccess(data: Bundle) {
        data.classLoader = OfflineAudioTranscribeResponseHandler::class.java.classLoader
        val result = data.getParcelable<Uri>(RESULT_URI_KEY)
        // Both flags default to true when absent, so a reply without them is reported as finished
        // with all chunks processed.
        val isFinished = data.getBoolean(KEY_IS_FINISHED, true)
        val allChunksProcessed = data.getBoolean(KEY_ALL_CHUNKS_PROCESSED, true)
        // The Triple order is uri, isFinished, allChunksProcessed, and the onPartialResult
        // consumer has to read it by position.
        onPartialResult.invoke(
            Triple(
                result,
                isFinished,
                allChunksProcessed,
            )
        )
    }

    /**
     * Turns the overload reply code into a TOO_MANY_REQUESTS error, routed through the same
     * onErrorReceived path as ordinary errors.
     */
    private fun onOverloadError() {
        onErrorReceived(
            ErrorInfo(
                ErrorCode.TOO_MANY_REQUESTS,
                "Service is overloaded! Try again later."
            )
        )
    }
}
