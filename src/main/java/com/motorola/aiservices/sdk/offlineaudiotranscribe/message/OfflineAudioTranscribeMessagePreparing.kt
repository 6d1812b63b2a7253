/*
 * Builds the request Messages for the transcription service, one method per kind of request. Each
 * method takes a pooled Message with a request code and packs its arguments into the data Bundle.
 * It then sets replyTo to a Messenger wrapping a fresh response handler built from the caller's
 * callbacks, so replies to that request reach exactly those callbacks. Sending the returned
 * Message is left to the caller.
 */
package com.motorola.aiservices.sdk.offlineaudiotranscribe.message

import android.content.Context
import android.net.Uri
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.controller.offlineaudiotranscribe.model.Language
import com.motorola.aiservices.controller.offlineaudiotranscribe.model.WhisperParams
import com.motorola.aiservices.controller.offlineaudiotranscribe.model.WhisperResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.offlineaudiotranscribe.connection.OfflineAudioTranscribeResponseHandler
import com.motorola.aiservices.sdk.offlineaudiotranscribe.connection.SupportedLanguagesResponseHandler

internal class OfflineAudioTranscribeMessagePreparing {

    /**
     * These are the request codes and Bundle keys for outgoing requests. Code 10 matches the
     * parallel-stream reply code in OfflineAudioTranscribeResponseHandler.
     */
    private companion object {
        private const val MSG_OFFLINE_AUDIO_TRANSCRIBE = 1
        private const val MSG_GET_SUPPORTED_LANGUAGES = 2
        private const val MSG_PARALLEL_STREAM_TRANSCRIBE = 10

        private const val CONTENT_KEY = "content"
        /**
         * The "lang" key carries the useFullyLocal Boolean, not a language; WhisperParams takes a
         * language of its own and travels under "content".
         */
        private const val LANGUAGE_KEY = "lang"

        private const val IS_RECORDING_KEY = "is_recording"
        private const val FINISHED_RECORDING_KEY = "finished_recording"
    }

    fun prepareOfflineAudioTranscribeMessage(
        messageContent: WhisperParams?,
        useFullyLocal: Boolean,
        onResult: (WhisperResult?) -> Unit,
        onPartialResult: (Triple<Uri?, Boolean, Boolean>) -> Unit,
        onUriResult: (Uri?) -> Unit,
        onProgress: (Int) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        onParallelError: (ErrorInfo, Boolean?) -> Unit,
        context: Context,
    ): Message {
        // The Message has no target Handler; only its what code, data and replyTo are filled in. A
        // null messageContent is still put under "content" as a null value.
        val msg = Message.obtain(null, MSG_OFFLINE_AUDIO_TRANSCRIBE)
        msg.data = bundleOf(
            CONTENT_KEY to messageContent,
            LANGUAGE_KEY to useFullyLocal,
        )

        // Each call creates a new handler and Messenger, so callbacks are not shared between
        // requests.
        msg.replyTo = Messenger(
            OfflineAudioTranscribeResponseHandler(
                onResult = onResult,
                onPartialResult = onPartialResult,
                onUriResult = onUriResult,
                onProgressUpdated = onProgress,
                onError = onError,
                onParallelError = onParallelError,
                context = context
            )
        )
        return msg
    }

    fun prepareGetSupportedLangsMessage(
        onResult: (List<String>?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        val msg = Message.obtain(null, MSG_GET_SUPPORTED_LANGUAGES)
        // The request carries no caller input: the content is always a WhisperParams with an empty
        // Uri and English, and the "lang" flag is not set.
        msg.data = bundleOf(
            CONTENT_KEY to WhisperParams(
                audioUri = Uri.EMPTY,
                language = Language.ENGLISH,
                true
            )
        )

        // Replies are unpacked by SupportedLanguagesResponseHandler into a list of language
        // strings.
        msg.replyTo = Messenger(
            SupportedLanguagesResponseHandler(
                onResult = onResult,
                onError = onError,
                context = context
            )
        )
        return msg
    }

    fun prepareSendStreamMessage(
        messageContent: WhisperParams?,
        useFullyLocal: Boolean,
        isRecording: Boolean,
        finishedRecording: Boolean,
        onResult: (WhisperResult?) -> Unit,
        onPartialResult: (Triple<Uri?, Boolean, Boolean>) -> Unit,
        onUriResult: (Uri?) -> Unit,
        onProgress: (Int) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        onParallelError: (ErrorInfo, Boolean?) -> Unit,
        context: Context,
    ): Message {
        val msg = Message.obtain(null, MSG_PARALLEL_STREAM_TRANSCRIBE)
        // Uses the same keys as prepareOfflineAudioTranscribeMessage plus is_recording and
        // finished_recording, both sent exactly as given.
        msg.data = bundleOf(
            CONTENT_KEY to messageContent,
            LANGUAGE_KEY to useFullyLocal,
            IS_RECORDING_KEY to isRecording,
            FINISHED_RECORDING_KEY to finishedRecording
        )

        // The reply handler is the same type as for the single-shot request, so partial results
        // under code 10, progress, and both kinds of error for a stream arrive through the same
        // set of callbacks.
        msg.replyTo = Messenger(
            OfflineAudioTranscribeResponseHandler(
                onResult = onResult,
                onPartialResult = onPartialResult,
                onUriResult = onUriResult,
                onProgressUpdated = onProgress,
                onError = onError,
                onParallelError = onParallelError,
                context = context
            )
        )
        return msg
    }
}
