/*
 * Builds the Message that asks the service for air gestures. Each inner list of content becomes
 * one AirGesturesParams in the bundle. The reply address is a Messenger around an
 * AirGesturesResponseHandler, so the service's answer reaches onResult or onError.
 */
package com.motorola.aiservices.sdk.airgestures.message

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.os.Messenger

import com.motorola.aiservices.controller.airgestures.model.AirGesturesParams
import com.motorola.aiservices.sdk.airgestures.connection.AirGesturesResponseHandler
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo

internal class AirGesturesMessagePreparing {

    fun prepareAirGesturesMessage(
        content: ArrayList<ArrayList<Int>>,
        onResult: (Int) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        val message = Message.obtain(null, MSG_AIR_GESTURES)
        val artifactParamsList = content.map { AirGesturesParams(it) }
        val bundle = Bundle().apply {
            // The copy into an ArrayList is needed because putParcelableArrayList takes an
            // ArrayList, while map returns a List.
            putParcelableArrayList(AIR_GESTURES_KEY, ArrayList(artifactParamsList))
        }
        message.data = bundle

        message.replyTo = Messenger(
            AirGesturesResponseHandler(
                onResult,
                onError,
                context
            )
        )
        return message
    }

    private companion object {
        const val MSG_AIR_GESTURES = 1
        const val AIR_GESTURES_KEY = "air_gestures"
    }
}
