/*
 * Builds the request Messages for the app-usage service. Each prepare method takes a pooled
 * Message with its request code in what. It then creates a fresh response handler around the
 * caller's callbacks and sets that handler, wrapped in a Messenger, as replyTo, so a reply sent to
 * that Messenger lands in those callbacks. The Message is only built here, and sending it is left
 * to the caller.
 */
package com.motorola.aiservices.sdk.appusage.message

import android.content.Context
import android.os.Message
import android.os.Messenger

import androidx.core.os.bundleOf

import com.motorola.aiservices.sdk.appusage.connection.PermissionsResultHandler
import com.motorola.aiservices.sdk.appusage.connection.PredictResponseHandler
import com.motorola.aiservices.sdk.appusage.connection.ResetModelResponseHandler
import com.motorola.aiservices.sdk.appusage.connection.SubscribeResponseHandler
import com.motorola.aiservices.sdk.appusage.connection.UnsubscribeResponseHandler
import com.motorola.aiservices.sdk.appusage.data.AppUsageStatus
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.controller.appusage.model.PredictedApp

internal class AppUsageMessage {

  fun prepareCheckPermissions(
    onResult: (HashMap<*, *>) -> Unit,
    onError: (ErrorInfo?) -> Unit,
    context: Context
  ): Message {
    // Message.obtain reuses a pooled instance, and the null first argument leaves its target
    // Handler unset.
    val msg: Message = Message.obtain(null, MSG_HAS_PERMISSIONS)
    val handler = PermissionsResultHandler(onResult, onError, context)
    msg.replyTo = Messenger(handler)
    return msg
  }

  fun prepareSubscribeMessage(
    onResult: (AppUsageStatus, HashMap<*, *>?) -> Unit,
    onError: (ErrorInfo?) -> Unit,
    context: Context
  ): Message {
    val msg: Message = Message.obtain(null, MSG_SUBSCRIBE)
    val handler = SubscribeResponseHandler(onResult, onError, context)
    msg.replyTo = Messenger(handler)
    return msg
  }

  fun prepareUnsubscribeMessage(
    onResult: (AppUsageStatus) -> Unit,
    onError: (ErrorInfo?) -> Unit,
    context: Context
  ): Message {
    val msg: Message = Message.obtain(null, MSG_UNSUBSCRIBE)
    val handler = UnsubscribeResponseHandler(onResult, onError, context)
    msg.replyTo = Messenger(handler)
    return msg
  }

  fun preparePredictMessage(
    timestampInMills: Long,
    onResult: (AppUsageStatus, ArrayList<PredictedApp>) -> Unit,
    onError: (ErrorInfo?) -> Unit,
    context: Context
  ): Message {
    val msg = Message.obtain(null, MSG_PREDICT)
    // This is the only prepare method that attaches a payload; the timestamp travels as a Long
    // under timestampInMills.
    msg.data = bundleOf(KEY_TIMESTAMP_MILLS to timestampInMills)
    val handler = PredictResponseHandler(onResult, onError, context)
    msg.replyTo = Messenger(handler)
    return msg
  }

  fun prepareResetModelMessage(context: Context): Message {
    val msg = Message.obtain(null, MSG_RESET_MODEL)
    // Reset takes no callbacks, and its reply goes to a ResetModelResponseHandler built from the
    // context alone.
    val handler = ResetModelResponseHandler(context)
    msg.replyTo = Messenger(handler)
    return msg
  }

  companion object {
    /**
     * These request codes, set as Message.what, tell the receiving side which operation is asked
     * for.
     */
    const val MSG_SUBSCRIBE = 1
    const val MSG_UNSUBSCRIBE = 2
    const val MSG_PREDICT = 3
    const val MSG_RESET_MODEL = 4
    const val MSG_HAS_PERMISSIONS = 5

    const val KEY_TIMESTAMP_MILLS = "timestampInMills"
  }
}
