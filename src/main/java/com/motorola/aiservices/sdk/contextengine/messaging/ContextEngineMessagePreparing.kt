/*
 * Builds the request Messages for the context engine service but never sends them. Each method
 * takes a pooled Message with a request code and, where the request needs input, attaches a
 * Bundle. It then sets replyTo to a Messenger that wraps a response handler holding the caller's
 * callback. The service's reply goes back through that Messenger, and the handler turns it into
 * the callback's argument, such as a Status, a list or a Bundle. Because no state is shared
 * between calls, each request gets its own reply target.
 */
package com.motorola.aiservices.sdk.contextengine.messaging

import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import com.motorola.aiservices.annotation.HardCouplingLogic
import com.motorola.aiservices.contextengine.common.DeviceSetting
import com.motorola.aiservices.contextengine.common.PlacesObject
import com.motorola.aiservices.contextengine.common.Status
import com.motorola.aiservices.sdk.contextengine.connection.GetLearntLocationsResponseHandler
import com.motorola.aiservices.sdk.contextengine.connection.GrantUriPermissionResponseHandler
import com.motorola.aiservices.sdk.contextengine.connection.HasPermissionsResponseHandler
import com.motorola.aiservices.sdk.contextengine.connection.QueryDeviceSettingsResponseHandler
import com.motorola.aiservices.sdk.contextengine.connection.SubscribeContextResponseHandler
import com.motorola.aiservices.sdk.contextengine.connection.SupportedContextsResponseHandler
import com.motorola.aiservices.sdk.contextengine.connection.SupportedPredicatesResponseHandler

/**
 * The class has no fields, so one instance can prepare any number of requests. Every call builds a
 * new handler and Messenger, so replies to two requests never share a callback.
 */
class ContextEngineMessagePreparing {

    @HardCouplingLogic
    fun prepareSubscribeMessage(
        contextRule: String,
        clientId: String,
        onResult: (result: Status) -> Unit
    ): Message = Message.obtain(null, MSG_SUBSCRIBE_CONTEXT).apply {
        data = Bundle().apply {
            putString(KEY_CONTEXT_RULE, contextRule)
            putString(KEY_CLIENT_ID, clientId)
        }
        // The Messenger wrapping the new handler is the only route back to onResult. If replyTo is
        // dropped, the reply has nowhere to go and the callback never runs.
        replyTo = Messenger(SubscribeContextResponseHandler(onResult))
    }

    @HardCouplingLogic
    fun prepareUnsubscribeMessage(
        contextId: String,
        clientId: String,
        onResult: (result: Status) -> Unit
    ): Message {
        return Message.obtain(null, MSG_UNSUBSCRIBE_CONTEXT).apply {
            data = Bundle().apply {
                // This unqualified KEY_CONTEXT_ID resolves to this class's companion
                // ("context_id"), not to the "contextId" constant in ContextEngineMessageHandler.
                putString(KEY_CONTEXT_ID, contextId)
                putString(KEY_CLIENT_ID, clientId)
            }
            // Unsubscribe replies reuse SubscribeContextResponseHandler, so onResult receives
            // a Status in the same shape as a subscribe reply.
            replyTo = Messenger(SubscribeContextResponseHandler(onResult))
        }
    }

    @HardCouplingLogic
    fun prepareGetSupportedContexts(
        onResult: (contexts: ArrayList<String>) -> Unit
    ): Message {
        // No Bundle is attached. The request carries only its code (102) and the reply target, and
        // the same holds for the predicates and learnt-locations requests.
        return Message.obtain(null, MSG_GET_SUPPORTED_CONTEXTS).apply {
            this.replyTo = Messenger(SupportedContextsResponseHandler(onResult))
        }
    }

    @HardCouplingLogic
    fun prepareGetSupportedPredicates(
        onResult: (predicates: ArrayList<String>) -> Unit
    ): Message {
        return Message.obtain(null, MSG_GET_SUPPORTED_PREDICATES).apply {
            this.replyTo = Messenger(SupportedPredicatesResponseHandler(onResult))
        }
    }

    @HardCouplingLogic
    fun prepareCheckPermissions(
        permissionsQuery: ArrayList<String>,
        onResult: (permissionsGranted: ArrayList<Int>) -> Unit
    ): Message {
        return Message.obtain(null, MSG_HAS_PERMISSIONS).apply {
            this.data = Bundle().apply {
                putStringArrayList(KEY_QUERY_PERMISSIONS, permissionsQuery)
            }
            this.replyTo = Messenger(HasPermissionsResponseHandler(onResult))
        }
    }

    @HardCouplingLogic
    fun prepareGrantUriPermission(
        uriList: ArrayList<Uri>,
        onResult: (result: Status) -> Unit
    ): Message {
        return Message.obtain(null, MSG_GRANT_URI_PERMISSIONS).apply {
            this.data = Bundle().apply {
                // Uri is Parcelable, so the list travels as a parcelable list. An empty list is
                // still sent as an empty list under KEY_GRANT_URIS.
                putParcelableArrayList(KEY_GRANT_URIS, uriList)
            }
            this.replyTo = Messenger(GrantUriPermissionResponseHandler(onResult))
        }
    }

    @HardCouplingLogic
    fun prepareDeviceSettingsQuery(
        deviceSettings: ArrayList<DeviceSetting>,
        onResult: (results: Bundle) -> Unit
    ): Message {
        return Message.obtain(null, MSG_QUERY_DEVICE_SETTINGS).apply {
            // Settings are sent by their name strings in input order, with duplicates kept. For
            // example, two entries give a two-element string list, and an empty input sends an
            // empty list.
            val dSettings = ArrayList<String>()
            deviceSettings.forEach {
                dSettings.add(it.name)
            }
            this.data = Bundle().apply {
                putStringArrayList(KEY_DEVICE_SETTINGS, dSettings)
            }
            this.replyTo = Messenger(QueryDeviceSettingsResponseHandler(onResult))
        }
    }

    @HardCouplingLogic
    fun prepareGetLearntLocations(
        onResult: (learntLocations: ArrayList<PlacesObject>) -> Unit
    ): Message {
        return Message.obtain(null, MSG_GET_LEARNT_LOCATIONS).apply {
            this.replyTo = Messenger(GetLearntLocationsResponseHandler(onResult))
        }
    }

    /**
     * These are the request codes and bundle keys written into outgoing Messages. None of the
     * request codes (100–103, 109, 111, 113, 115) equals a reply code in
     * ContextEngineMessageHandler (104–108, 110, 112, 114, 116).
     */
    companion object {
        @HardCouplingLogic
        internal const val MSG_SUBSCRIBE_CONTEXT = 100

        @HardCouplingLogic
        internal const val KEY_CONTEXT_ID = "context_id"
        @HardCouplingLogic
        internal const val KEY_CONTEXT_RULE = "context_rule"
        @HardCouplingLogic
        internal const val KEY_CLIENT_ID = "client_id"
        @HardCouplingLogic
        internal const val KEY_QUERY_PERMISSIONS = "permissions_query"
        @HardCouplingLogic
        internal const val MSG_UNSUBSCRIBE_CONTEXT = 101
        @HardCouplingLogic
        internal const val MSG_GET_SUPPORTED_CONTEXTS = 102
        @HardCouplingLogic
        internal const val MSG_GET_SUPPORTED_PREDICATES = 103
        @HardCouplingLogic
        internal const val MSG_HAS_PERMISSIONS = 109
        @HardCouplingLogic
        internal const val MSG_GRANT_URI_PERMISSIONS = 111
        @HardCouplingLogic
        internal const val MSG_QUERY_DEVICE_SETTINGS = 113
        @HardCouplingLogic
        internal const val KEY_DEVICE_SETTINGS = "device_settings"
        @HardCouplingLogic
        internal const val KEY_GRANT_URIS = "grant_uris"
        @HardCouplingLogic
        internal const val MSG_GET_LEARNT_LOCATIONS = 115
    }
}
