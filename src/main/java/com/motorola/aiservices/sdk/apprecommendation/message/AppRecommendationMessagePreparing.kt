/*
 * Builds the Messages sent to the app recommendation service for model suggestions, rule-based
 * suggestions and saving training data. Each method obtains a Message with a request code, packs
 * its inputs into a Bundle under the shared keys, and sets replyTo to a Messenger wrapping a new
 * response handler, so the answer reaches the given callbacks. The Message is returned unsent.
 */
package com.motorola.aiservices.sdk.apprecommendation.message

import android.content.Context
import android.os.Message
import android.os.Messenger
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.motorola.aiservices.controller.apprecommendation.model.AppRecommendationTrainingData
import com.motorola.aiservices.controller.apprecommendation.model.AppRecommendationTrainingResult
import com.motorola.aiservices.sdk.apprecommendation.connection.AppRecommendationResponseHandler
import com.motorola.aiservices.sdk.apprecommendation.connection.SendAppRecommendationDataResponseHandler
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo

class AppRecommendationMessagePreparing() {

    /**
     * Sends day type, period, Bluetooth, headset and battery state; the reply gives onResult the
     * suggestions and their type.
     */
    fun prepareMessage(
        dayTypeIndex: Int,
        periodIndex: Int,
        btConn: Boolean,
        headPhone: Boolean,
        batteryLevel: Int,
        onResult: (ArrayList<Parcelable>, Int) -> Unit,
        onError: (ErrorInfo) -> Unit,
        context: Context,
    ): Message {
        val message = Message.obtain(null, MSG_GET_MODEL_SUGGESTIONS)
        message.data = bundleOf(
            MSG_KEY_DAY to dayTypeIndex,
            MSG_KEY_PERIOD to periodIndex,
            MSG_KEY_BLUETOOTH to btConn,
            MSG_KEY_HEADSET to headPhone,
            MSG_KEY_BATTERY to batteryLevel,
        )
        val responseHandler = AppRecommendationResponseHandler(onResult, onError, context)
        // Each call makes its own handler, so separate requests keep separate callbacks.
        message.replyTo = Messenger(responseHandler)

        return message
    }

    /**
     * Same reply path as prepareMessage, but only day type and period are sent, under code 2.
     */
    fun prepareRuleBasedMessage(
        dayTypeIndex: Int,
        periodIndex: Int,
        onResult: (ArrayList<Parcelable>, Int) -> Unit,
        onError: (ErrorInfo) -> Unit,
        context: Context,
    ): Message {
        val message = Message.obtain(null, MSG_GET_RULE_BASED_SUGGESTIONS)
        message.data = bundleOf(
            MSG_KEY_DAY to dayTypeIndex,
            MSG_KEY_PERIOD to periodIndex,
        )
        val responseHandler = AppRecommendationResponseHandler(onResult, onError, context)
        message.replyTo = Messenger(responseHandler)

        return message
    }

    /**
     * Only onResult is passed on, because SendAppRecommendationDataResponseHandler takes no error
     * callback.
     */
    fun prepareTrainingDataMessage(
        onResult: (AppRecommendationTrainingResult) -> Unit,
        data: ArrayList<AppRecommendationTrainingData>,
        context: Context,
    ): Message {
        val message = Message.obtain(null, MSG_SAVE_TRAINING_DATA)
        // The training items go as a Parcelable list under "app_usage", the same string the
        // response handler reads its result from.
        message.data = bundleOf(MSG_TRAIN_DATA to data)
        val responseHandler = SendAppRecommendationDataResponseHandler(onResult, context)
        message.replyTo = Messenger(responseHandler)

        return message
    }

    internal companion object {
        const val MSG_KEY_DAY = "key_day"
        const val MSG_KEY_PERIOD = "key_period"
        const val MSG_KEY_BLUETOOTH = "key_bluetooth"
        const val MSG_KEY_HEADSET = "key_headset"
        const val MSG_KEY_BATTERY = "key_battery_level"

        const val MSG_TRAIN_DATA = "app_usage"

        /**
         * Request codes tell the service which operation to run: 1 and 2 for suggestions, 201 for
         * saving training data.
         */
        const val MSG_GET_MODEL_SUGGESTIONS = 1
        const val MSG_GET_RULE_BASED_SUGGESTIONS = 2
        const val MSG_SAVE_TRAINING_DATA = 201
    }
}
