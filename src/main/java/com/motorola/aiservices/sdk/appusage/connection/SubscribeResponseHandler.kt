/*
 * Decodes a subscribe reply into an AppUsageStatus plus an optional permissions map and passes
 * both to onResult; an error reply goes to onError instead.
 */
package com.motorola.aiservices.sdk.appusage.connection

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.motorola.aiservices.sdk.appusage.data.AppUsageStatus
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

import java.util.HashMap

internal class SubscribeResponseHandler(
  private val onResult: (AppUsageStatus, HashMap<*, *>?) -> Unit,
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
    // With no default given, a missing status or statusCode reads as 0, which equals PE_SUCCESS
    // and PE_STATUS_NONE.
    val status = data.getInt(KEY_STATUS)
    val statusCode = data.getInt(KEY_STATUS_CODE)
    // Unlike PermissionsResultHandler, a missing or non-HashMap value does not suppress the
    // result: onResult still runs, with a null map.
    val predictorPermissions: HashMap<*, *>? =
      data.getSerializable(KEY_PERMISSIONS_RESULT) as? HashMap<*, *>
    onResult(AppUsageStatus(status, statusCode), predictorPermissions)
  }

  companion object {
    const val KEY_PERMISSIONS_RESULT = "permissionsResult"
    const val KEY_STATUS = "status"
    const val KEY_STATUS_CODE = "statusCode"
  }
}
