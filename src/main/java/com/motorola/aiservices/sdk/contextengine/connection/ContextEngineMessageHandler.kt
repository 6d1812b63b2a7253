/*
 * Provides a base Handler on the main looper that takes replies from the context engine service as
 * Messages. It logs each reply's what code when debug logging is on. MSG_UNKNOWN is handled
 * locally by logging any Exception stored under the error key. Every other code is passed to the
 * subclass through handleResponse. The companion holds the reply codes and bundle keys that the
 * response handlers read.
 */
package com.motorola.aiservices.sdk.contextengine.connection

import logging.AppLog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.motorola.aiservices.annotation.HardCouplingLogic
import com.motorola.aiservices.sdk.core.log.Logger

/**
 * Because the handler is bound to the main looper, handleResponse runs on the main thread
 * whichever thread sent the reply.
 */
abstract class ContextEngineMessageHandler : Handler(Looper.getMainLooper()) {

    @HardCouplingLogic
    override fun handleMessage(message: Message) {
        // The base Handler.handleMessage does nothing, so this call leaves dispatch to the when
        // block below.
        super.handleMessage(message)
        if (Logger.DEBUG) AppLog.debugWithNumber("handleMessage - ", message.what, Logger.tag)
        // Code 108 (MSG_UNKNOWN) is handled here and never reaches handleResponse. For any other
        // code a false return only writes a debug log, so the reply is otherwise dropped.
        when (message.what) {
            MSG_UNKNOWN -> {
                val data = message.data
                handleUnknownMessage(data)
            }
            else -> if (!handleResponse(message)) {
                if (Logger.DEBUG) AppLog.debugWithNumber("Dont know how to handle unknown response ", message.what, Logger.tag)
            }
        }
    }

    private fun handleUnknownMessage(data: Bundle) {
        // The safe cast gives null when the key is absent or holds something other than an
        // Exception, and then nothing is logged.
        val cause = data.getSerializable(KEY_ERROR) as? Exception
        cause?.let {
            if (Logger.DEBUG) {
                AppLog.debugWithText("received unknown message with exception ", it.localizedMessage, Logger.tag)
            }
        }
    }

    /**
     * When a response is received from the service, it is converted into a [Message]
     * and passed to this function. The return should be false if the function did not
     * handle this message.
     */
    abstract fun handleResponse(msg: Message): Boolean

    /**
     * Incoming message.what values are compared against these reply codes. KEY_CONTEXT_ID here is
     * "contextId", which differs from the "context_id" key of the same name in
     * ContextEngineMessagePreparing.
     */
    companion object {
        @HardCouplingLogic
        internal const val MSG_UNKNOWN = 108
        @HardCouplingLogic
        internal const val MSG_SUPPORTED_PREDICATES = 107
        @HardCouplingLogic
        internal const val MSG_SUPPORTED_CONTEXTS = 106
        @HardCouplingLogic
        internal const val MSG_UNSUBSCRIBE_CONTEXT_RESPONSE = 105

        @HardCouplingLogic
        internal const val KEY_CONTEXT_ID = "contextId"
        @HardCouplingLogic
        private const val KEY_ERROR = "error"
        @HardCouplingLogic
        internal const val KEY_STATUS = "status"
        @HardCouplingLogic
        internal const val KEY_STATUS_CODE = "status_code"
        @HardCouplingLogic
        internal const val MSG_SUBSCRIBE_CONTEXT_RESPONSE = 104
        @HardCouplingLogic
        internal const val MSG_PERMISSIONS_QUERY_RESULT = 110
        @HardCouplingLogic
        internal const val KEY_PERMISSIONS_RESULT = "permissions_granted"
        @HardCouplingLogic
        internal const val KEY_MISSING_PERMISSIONS = "missing_permissions"
        @HardCouplingLogic
        internal const val KEY_SUPPORTED_CONTEXTS = "supported_contexts"
        @HardCouplingLogic
        internal const val MSG_GRANT_URIS_RESULT = 112
        @HardCouplingLogic
        internal const val MSG_QUERY_DEVICE_SETTINGS_RESULT = 114
        @HardCouplingLogic
        internal const val MSG_GET_LEARNT_LOCATIONS_RESULT = 116
        @HardCouplingLogic
        internal const val KEY_LEARNT_LOCATIONS_RESULT = "learnt_locations_result"
        @HardCouplingLogic
        internal const val KEY_SUPPORTED_PREDICATES = "supported_predicates"
    }
}
