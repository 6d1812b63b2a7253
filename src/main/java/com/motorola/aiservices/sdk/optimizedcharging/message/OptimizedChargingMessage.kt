/*
 * Builds android.os.Message requests for the optimized charging service without sending them. Each
 * prepare method obtains a pooled Message, sets its what to one of the MSG_ codes and adds a data
 * bundle where the request needs one. It then sets replyTo to a Messenger around a newly made
 * response handler that holds the caller's callbacks. A reply sent back through that Messenger
 * reaches that handler, which reads the bundle and calls onResult or onError. Because every call
 * makes its own handler, each reply is routed to the callbacks of the request it answers.
 */
package com.motorola.aiservices.sdk.optimizedcharging.message

import android.content.Context
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.annotation.HardCouplingLogic
import com.motorola.aiservices.controller.optimizedcharging.model.BatteryChargeUserPattern
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.optimizedcharging.connection.ChargerPlugOutResponseHandler
import com.motorola.aiservices.sdk.optimizedcharging.connection.GetUserPattenResponseHandler
import com.motorola.aiservices.sdk.optimizedcharging.connection.PredictResponseHandler
import com.motorola.aiservices.sdk.optimizedcharging.connection.ResetModelResponseHandler
import com.motorola.aiservices.sdk.optimizedcharging.connection.SubscribeResponseHandler
import com.motorola.aiservices.sdk.optimizedcharging.data.PEStatus

class OptimizedChargingMessage {
    companion object {
        /**
         * These request codes go into Message.what. The prepare method for each code picks the
         * matching response handler.
         */
        internal const val MSG_SUBSCRIBE = 1
        internal const val MSG_UNSUBSCRIBE = 2
        internal const val MSG_PREDICT = 3
        internal const val MSG_GET_USER_PATTERNS = 4
        internal const val MSG_RESET_MODEL = 5
        internal const val MSG_UPDATE_CHARGER_PLUG_OUT = 6
        /**
         * This key carries the plug-in timestamp, and only the predict request sets it.
         */
        internal const val KEY_CHARGER_PLUGIN_TS = "chargerPluginTs"
    }

    @HardCouplingLogic
    fun prepareSubscribeMessage(
        onResult: (peResponse: PEStatus) -> Unit,
        onError: (error: ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        // The Message is obtained with a null target Handler, so it only takes effect once the
        // caller delivers it.
        val msg: Message = Message.obtain(null, MSG_SUBSCRIBE)
        val handler = SubscribeResponseHandler(onResult, onError, context)
        msg.replyTo = Messenger(handler)
        return msg
    }

    @HardCouplingLogic
    fun prepareUnsubscribeMessage(
        onResult: (peResponse: PEStatus) -> Unit,
        onError: (error: ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        val msg: Message = Message.obtain(null, MSG_UNSUBSCRIBE)
        // Unsubscribe reuses SubscribeResponseHandler, so its reply is also read as status and
        // statusCode only.
        val handler = SubscribeResponseHandler(onResult, onError, context)
        msg.replyTo = Messenger(handler)
        return msg
    }

    @HardCouplingLogic
    fun preparePredictMessage(
        chargerPluginTs: Long,
        onResult: (status: PEStatus, predictedTs: Long) -> Unit,
        onError: (error: ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        val msg: Message = Message.obtain(null, MSG_PREDICT)
        // bundleOf stores chargerPluginTs as a Long under KEY_CHARGER_PLUGIN_TS. The reply arrives
        // as predictedPlugOutTs.
        msg.data = bundleOf(KEY_CHARGER_PLUGIN_TS to chargerPluginTs)
        val handler = PredictResponseHandler(onResult, onError, context)
        msg.replyTo = Messenger(handler)
        return msg
    }

    @HardCouplingLogic
    fun prepareGetUserPatternsMessage(
        onResult: (status: PEStatus, userPatterns: ArrayList<BatteryChargeUserPattern>) -> Unit,
        onError: (error: ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        val msg: Message = Message.obtain(null, MSG_GET_USER_PATTERNS)
        val handler = GetUserPattenResponseHandler(onResult, onError, context)
        msg.replyTo = Messenger(handler)
        return msg
    }

    @HardCouplingLogic
    fun prepareResetModelMessage(context: Context): Message {
        val msg: Message = Message.obtain(null, MSG_RESET_MODEL)
        // Reset takes no callbacks, so this method gives the caller no way to receive its outcome;
        // the handler gets only the context.
        val handler = ResetModelResponseHandler(context)
        msg.replyTo = Messenger(handler)
        return msg
    }

    @HardCouplingLogic
    fun prepareChargerPlugOutMessage(context: Context): Message {
        val msg: Message = Message.obtain(null, MSG_UPDATE_CHARGER_PLUG_OUT)
        // The plug-out request, like reset, attaches no data bundle and no caller callbacks.
        val handler = ChargerPlugOutResponseHandler(context)
        msg.replyTo = Messenger(handler)
        return msg
    }

}
