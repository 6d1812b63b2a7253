/*
 * Builds the android.os.Message for each adaptive-brightness request and returns it unsent. Each
 * method obtains a Message with its what code, packs its arguments into the data bundle under the
 * companion keys, and sets replyTo to a Messenger around a new response handler, so the receiver's
 * answer comes back to that request's callbacks. Apply requests pair with
 * ApplyAdaptiveBrightnessResponseHandler. Training and reset requests share
 * SendAdaptiveBrightnessDataResponseHandler, and config requests use
 * SetAdaptiveBrightnessConfigResponseHandler.
 */
package com.motorola.aiservices.sdk.adaptivebrightness.message

import android.content.Context
import android.os.Message
import android.os.Messenger

import androidx.core.os.bundleOf

import com.motorola.aiservices.controller.adaptivebrightness.model.AdaptiveBrightnessConfigData
import com.motorola.aiservices.controller.adaptivebrightness.model.AdaptiveBrightnessTrainingData
import com.motorola.aiservices.controller.adaptivebrightness.model.AdaptiveBrightnessConfigResult
import com.motorola.aiservices.controller.adaptivebrightness.model.AdaptiveBrightnessTrainingResult
import com.motorola.aiservices.sdk.adaptivebrightness.connection.ApplyAdaptiveBrightnessResponseHandler
import com.motorola.aiservices.sdk.adaptivebrightness.connection.SendAdaptiveBrightnessDataResponseHandler
import com.motorola.aiservices.sdk.adaptivebrightness.connection.SetAdaptiveBrightnessConfigResponseHandler
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo

class AdaptiveBrightnessMessagePreparing {
    /**
     * Takes no error callback, because SetAdaptiveBrightnessConfigResponseHandler accepts only
     * onResult; config failures are at most debug-logged.
     */
    fun prepareBrightnessConfigMessage(
        onResult: (AdaptiveBrightnessConfigResult) -> Unit,
        data: ArrayList<AdaptiveBrightnessConfigData>, context: Context
    ): Message{
        // Message.obtain(null, what) takes a pooled Message with no target handler; the what code
        // alone tells the receiver which request this is.
        val msg = Message.obtain(null, MSG_SET_CONFIG)
        msg.data = bundleOf(KEY_CONFIG_DATA to data)
        val replyHandler = SetAdaptiveBrightnessConfigResponseHandler(onResult, context)
        // Messenger accepts only a Handler, so the response handler is the Handler the receiver
        // replies to. Because one is built per call, each reply reaches only its own callbacks.
        msg.replyTo = Messenger(replyHandler)
        return msg
    }

    fun prepareMessage(
        lux: Float,
        onResult: (Float) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message{
        // Lux is the only payload; the reply carries nits back as a float.
        val msg = Message.obtain(null, MSG_APPLY_ADAPTIVE_BRIGHTNESS)
        msg.data = bundleOf(KEY_LUX to lux)
        val replyHandler = ApplyAdaptiveBrightnessResponseHandler(onResult, onError, context)
        msg.replyTo = Messenger(replyHandler)
        return msg
    }
    fun prepareResetMessage(
        onResult: (AdaptiveBrightnessTrainingResult) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message{
        // No data bundle is set, since reset needs only the what code. Its reply reuses the
        // training-result handler, so reset and save report the same result type.
        val msg = Message.obtain(null, MSG_RESET_ADAPTIVE_BRIGHTNESS)
        val replyHandler = SendAdaptiveBrightnessDataResponseHandler(onResult, onError, context)
        msg.replyTo = Messenger(replyHandler)
        return msg
    }

    /**
     * fineTune defaults to false and clearData to true. Because context follows these defaulted
     * parameters, a call that omits them must pass context by name.
     */
    fun prepareTrainingDataMessage(
        onResult: (AdaptiveBrightnessTrainingResult) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        data: ArrayList<AdaptiveBrightnessTrainingData>,
        fineTune: Boolean = false,
        clearData: Boolean = true,
        context: Context
    ): Message {
        val msg = Message.obtain(null, MSG_SAVE_TRAINING_DATA)

        msg.data = bundleOf(
            KEY_TRAINING_DATA to data,
            KEY_FINE_TUNE to fineTune,
            KEY_CLEAR_DATA to clearData
        )
        val replyHandler = SendAdaptiveBrightnessDataResponseHandler(onResult, onError, context)
        msg.replyTo = Messenger(replyHandler)
        return msg
    }

    /**
     * The what codes and key strings are what the receiving side reads, so changing one here
     * breaks that request. KEY_CONFIG_DATA is private while the others are internal.
     */
    companion object{
        internal const val MSG_APPLY_ADAPTIVE_BRIGHTNESS = 1

        internal const val MSG_SAVE_TRAINING_DATA = 201

        internal const val MSG_RESET_ADAPTIVE_BRIGHTNESS = 301

        internal const val MSG_SET_CONFIG = 401

        internal const val KEY_LUX = "lux"
        internal const val KEY_TRAINING_DATA = "training_data"
        internal const val KEY_FINE_TUNE = "fine_tune"
        internal const val KEY_CLEAR_DATA = "clear_data"
        private const val KEY_CONFIG_DATA = "config_data"
    }
}
