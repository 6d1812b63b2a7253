/*
 * Builds the text recognition request. The image, the rotation and a language name go into the
 * data bundle, and a Messenger around a new TextRecognitionResponseHandler is set as replyTo, so
 * the reply reaches the given callbacks.
 */
package com.motorola.aiservices.sdk.textrecognition.message

import android.content.Context
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.textrecognition.connection.TextRecognitionResponseHandler
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionLanguage
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionParams
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionResult

internal class TextRecognitionMessagePreparing {

    fun prepareMessage(
        params: TextRecognitionParams,
        onResult: (TextRecognitionResult) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        return Message.obtain(null, MSG_RECOGNIZE).apply {
            data = bundleOf(
                IMAGE_KEY to params.image,
                ROTATION_KEY to params.rotation,
                LANGUAGE_KEY to getLanguageString(params.language)
            )

            replyTo = Messenger(TextRecognitionResponseHandler(onResult, onError, context))
        }
    }

    /**
     * Maps the enum to the fixed lowercase names sent in the bundle. The when is exhaustive, so a
     * new enum value will not compile until it gets a branch here.
     */
    private fun getLanguageString(language: TextRecognitionLanguage): String {
        return when (language) {
            TextRecognitionLanguage.CHINESE -> CHINESE
            TextRecognitionLanguage.LATIN -> LATIN
            TextRecognitionLanguage.JAPANESE -> JAPANESE
        }
    }

    private companion object {
        /**
         * This request code, stored in Message.what, and the keys below make up the request
         * format, so renaming any of them changes what the receiving side gets.
         */
        private const val MSG_RECOGNIZE = 1
        private const val IMAGE_KEY = "image"
        private const val ROTATION_KEY = "rotation"
        private const val LANGUAGE_KEY = "language"

        private const val CHINESE = "chinese"
        private const val LATIN = "latin"
        private const val JAPANESE = "japanese"
    }
}
