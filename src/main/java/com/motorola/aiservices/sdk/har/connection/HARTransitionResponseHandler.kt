/*
 * Receives an activity-transition reply and decodes its JSON payload into a HarTransitionResult
 * for onResult, while error replies go straight to onError. onMessageSuccess reads the string
 * under "result" and passes it to fromJson. fromJson builds one TransitionEvent for each usable
 * array item and returns the list it gathered.
 */
package com.motorola.aiservices.sdk.har.connection

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.motorola.aiservices.controller.har.model.HARResult
import com.motorola.aiservices.controller.har.model.HarTransitionResult
import com.motorola.aiservices.controller.har.model.TransitionEvent
import com.motorola.aiservices.controller.har.model.TransitionType
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

class HARTransitionResponseHandler(
    private val onResult: (HarTransitionResult) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context,
) : ModelHandler(context) {
    override fun onMessageSuccess(data: Bundle) {
        data.classLoader = HARTransitionResponseHandler::class.java.classLoader
        // The empty default means a missing key reaches fromJson as "" and yields an empty result
        // without any parsing.
        val json = data.getString(RESULT_KEY, "")
        onResult(fromJson(json))
    }

    override fun onErrorReceived(info: ErrorInfo) {
        onError(info)
    }

    /**
     * Expects an object whose "transition_result" array holds items with activity_name,
     * transition_type and elapsed_nano_realtime; malformed JSON text is logged and gives an empty
     * list.
     */
    private fun fromJson(json: String): HarTransitionResult {
        if (TextUtils.isEmpty(json)) return HarTransitionResult(ArrayList())

        val jsonObject = JsonParser()
        val transitions = ArrayList<TransitionEvent>()
        try {
            val result = JsonParser.parseString(json).asJsonObject
            val jsonArray = result[KEY_TRANSITION_RESULT] as JsonArray
            for (i in jsonArray.toList()) {
                val item = i.asJsonObject
                val activityName = item[KEY_ACTIVITY_NAME].asString
                val transitionType = item[KEY_TRANSITION_TYPE].asString
                val elapsedNanoRealtime = item[KEY_ELAPSED_TIME].asLong
                // Items with an empty name or type are skipped. For example, of three items where
                // one has an empty transition_type, at most two can become events.
                if (TextUtils.isEmpty(activityName) || TextUtils.isEmpty(transitionType)) continue

                try {
                    // valueOf matches constant names exactly and throws IllegalArgumentException
                    // on anything else. An unknown name therefore drops only that item, and the
                    // loop goes on.
                    transitions.add(
                        TransitionEvent(
                            HARResult.valueOf(activityName),
                            TransitionType.valueOf(transitionType),
                            elapsedNanoRealtime
                        )
                    )
                } catch (e: IllegalArgumentException) {
                    Log.e(Logger.tag, "ignoring unknown activity:$activityName with transition:$transitionType")
                }
            }
            if (Logger.DEBUG) Log.d(Logger.tag, "TransitionResult $transitions")
        } catch (e: JsonParseException) {
            Log.e(Logger.tag, "Encountered exception ${e.message} while parsing json")
        }
        return HarTransitionResult(transitions)
    }

    companion object {
        private const val RESULT_KEY = "result"

        private const val KEY_ACTIVITY_NAME = "activity_name"
        private const val KEY_TRANSITION_TYPE = "transition_type"
        private const val KEY_ELAPSED_TIME = "elapsed_nano_realtime"
        private const val KEY_TRANSITION_RESULT = "transition_result"
    }
}
