package com.motorola.aiservices.sdk.peoplenatureclassifier.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.peoplenatureclassifier.connection.PeopleNatureClassifierResponseHandler

/**
 * Class in charge of preparing PeopleNatureClassifier Models messages.
 *
 */
internal class PeopleNatureClassifierMessagePreparing {
    private companion object {
        private const val MSG_PEOPLE_NATURE_CLASSIFIER = 1

        /**
         * The service reads the image under this key; a null bitmap is still put into the bundle.
         */
        private const val CONTENT_KEY = "bitmap"
    }

    /**
     * Create a message with the requested action [MSG_PEOPLE_NATURE_CLASSIFIER],
     * it creates the message and it puts the content (image bitmap to be processed) into the message.
     *
     * @param content receives content object to be pushed to [the AI Services App]
     * @param onResult is a method from the client app to return the raw data result
     * @param onError is a method from the client to be called if some error happens
     * @param context The AppContext used for [the AI Services App] connection
     */
    fun preparePeopleNatureClassifierMessage(
        content: Bitmap?,
        onResult: (type: String?, confidence: Float) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        // The what code tells the service which action to run; it must match the value the service
        // expects for nature classification.
        val message = Message.obtain(null, MSG_PEOPLE_NATURE_CLASSIFIER)
        message.data = bundleOf(
            CONTENT_KEY to content
        )

        val handler =
            PeopleNatureClassifierResponseHandler(onResult, onError, context)
        // A fresh handler per message means each reply goes to the callbacks captured for that
        // request, and the service answers through this replyTo Messenger.
        message.replyTo = Messenger(handler)
        return message
    }
}
