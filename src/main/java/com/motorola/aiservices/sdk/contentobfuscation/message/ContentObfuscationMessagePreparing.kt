package com.motorola.aiservices.sdk.contentobfuscation.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.controller.contentobfuscation.model.SensitiveAreas
import com.motorola.aiservices.controller.contentobfuscation.model.SensitiveAreasParams
import com.motorola.aiservices.controller.contentobfuscation.model.SocialNetworkClassification
import com.motorola.aiservices.controller.contentobfuscation.model.SocialNetworkPreDetection
import com.motorola.aiservices.sdk.contentobfuscation.connection.ContentObfuscationResponseHandler
import com.motorola.aiservices.sdk.contentobfuscation.connection.PreDetectionResponseHandler
import com.motorola.aiservices.sdk.contentobfuscation.connection.SensitiveAreasResponseHandler
import com.motorola.aiservices.sdk.contentobfuscation.connection.SocialNetworkClassificationResponseHandler
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo

class ContentObfuscationMessagePreparing {
    private companion object {
        /**
         * These are the request codes placed in Message.what. The receiving side tells the
         * operations apart by these values, so they have to match what it expects.
         */
        private const val MSG_CONTENT_OBFUSCATION = 1
        private const val MSG_CLASSIFY_SOCIAL_NETWORK = 2
        private const val MSG_PRE_DETECT_BOUDING_BOXES = 3
        private const val MSG_GET_SENSITIVEAREAS = 4

        /**
         * These bundle keys are shared with the receiver, and the image key is used by all four
         * requests.
         */
        private const val CONTENT_IMAGE_KEY = "image"
        private const val CLASSIFICATION_KEY = "classification"
        private const val PREDETECTION = "predetection"
    }

    fun prepareContentObfuscationMessage(
        bitmap: Bitmap?,
        onResult: (Bitmap?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        // Message.obtain may hand back a pooled instance. The null target means no local Handler
        // is bound to the message.
        val msg = Message.obtain(null, MSG_CONTENT_OBFUSCATION)
        // A null bitmap is still stored under the key, so the receiver finds the entry with a null
        // value.
        msg.data = bundleOf(CONTENT_IMAGE_KEY to bitmap)
        val handler = ContentObfuscationResponseHandler(onResult, onError, context)
        // The receiver replies through this Messenger. Each call creates its own handler, so
        // separate requests keep their callbacks apart.
        msg.replyTo = Messenger(handler)
        return msg
    }

    fun prepareSocialClassMessage(
        bitmap: Bitmap?,
        onResult: (SocialNetworkClassification?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        val msg = Message.obtain(null, MSG_CLASSIFY_SOCIAL_NETWORK)
        msg.data = bundleOf(CONTENT_IMAGE_KEY to bitmap)
        val handler = SocialNetworkClassificationResponseHandler(onResult, onError, context)
        msg.replyTo = Messenger(handler)
        return msg
    }

    fun preparePreDetectMessage(
        bitmap: Bitmap?,
        onResult: (SocialNetworkPreDetection?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        val msg = Message.obtain(null, MSG_PRE_DETECT_BOUDING_BOXES)
        msg.data = bundleOf(CONTENT_IMAGE_KEY to bitmap)
        val handler = PreDetectionResponseHandler(onResult, onError, context)
        msg.replyTo = Messenger(handler)
        return msg
    }

    fun prepareSensitiveAreasMessage(
        content: SensitiveAreasParams,
        onResult: (SensitiveAreas?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        val msg = Message.obtain(null, MSG_GET_SENSITIVEAREAS)
        content.let {
            // All three inputs from SensitiveAreasParams go into one bundle under separate keys:
            // image, classification and pre-detection.
            msg.data = bundleOf(
                CONTENT_IMAGE_KEY to it.bitmap,
                CLASSIFICATION_KEY to it.classification,
                PREDETECTION to it.preDetection
            )
        }
        // This handler turns the reply into a SensitiveAreas for onResult, or forwards the error
        // to onError.
        val handler = SensitiveAreasResponseHandler(onResult, onError, context)
        msg.replyTo = Messenger(handler)
        return msg
    }
}
