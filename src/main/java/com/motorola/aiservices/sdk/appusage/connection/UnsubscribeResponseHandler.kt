/*
 * Decodes an unsubscribe reply, which carries only status and statusCode, into an AppUsageStatus
 * for onResult; an error reply goes to onError. Unlike the other response handlers here, this
 * class is not internal.
 */
package com.motorola.aiservices.sdk.appusage.connection

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.motorola.aiservices.sdk.appusage.data.AppUsageStatus
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

class UnsubscribeResponseHandler(
  private val onResult: (AppUsageStatus) -> Unit,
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
    // A missing status or statusCode reads as 0, the same value as PE_SUCCESS and PE_STATUS_NONE.
    val status = data.getInt(KEY_STATUS)
    val statusCode = data.getInt(KEY_STATUS_CODE)
    onResult(AppUsageStatus(status, statusCode))
  }

  companion object {
    const val KEY_STATUS = "status"
    const val KEY_STATUS_CODE = "statusCode"
  }
}
