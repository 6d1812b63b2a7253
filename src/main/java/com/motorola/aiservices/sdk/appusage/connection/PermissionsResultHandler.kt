/*
 * Turns a reply to a permissions query into a callback: a serializable HashMap found under
 * permissionsResult in the reply Bundle goes to onResult, and an error reply goes straight to
 * onError.
 */
package com.motorola.aiservices.sdk.appusage.connection

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

import java.util.HashMap

internal class PermissionsResultHandler(
  private val onResult: (HashMap<*, *>) -> Unit,
  private val onError: (ErrorInfo?) -> Unit,
  context: Context
) : ModelHandler(context) {

  override fun onErrorReceived(error: ErrorInfo) {
    if (Logger.DEBUG) {
      Log.d(Logger.tag, "onErrorReceived")
    }
    onError(error)
  }

  override fun onMessageSuccess(data: Bundle) {
    if (Logger.DEBUG) {
      Log.d(Logger.tag, "onMessageSuccess")
    }
    // If the key is absent or holds something other than a HashMap, the safe cast yields null and
    // neither callback runs.
    val predictorPermissions: HashMap<*, *>? =
      data.getSerializable(KEY_PERMISSIONS_RESULT) as? HashMap<*, *>
    predictorPermissions?.let {
      onResult(it)
    }
  }

  companion object {
    const val KEY_PERMISSIONS_RESULT = "permissionsResult"
  }
}
