/*
 * Decodes a prediction reply by wrapping the Bundle's status and statusCode in an AppUsageStatus
 * and passing it, with the list of PredictedApp entries, to onResult after optional debug logging;
 * an error reply goes to onError unchanged.
 */
package com.motorola.aiservices.sdk.appusage.connection

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.motorola.aiservices.controller.appusage.model.PredictedApp
import com.motorola.aiservices.sdk.appusage.data.AppUsageStatus
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

internal class PredictResponseHandler(
  private val onResult: (AppUsageStatus, ArrayList<PredictedApp>) -> Unit,
  private val onError: (ErrorInfo?) -> Unit,
  context: Context
) : ModelHandler(context) {

  override fun onErrorReceived(error: ErrorInfo) {
    if (Logger.DEBUG) {
      Log.d(Logger.tag, "Error in receiving predict data - ${error?.message}")
    }
    onError(error)
  }

  override fun onMessageSuccess(data: Bundle) {
    // The Bundle needs a class loader that can find PredictedApp before getParcelableArrayList can
    // unmarshal those parcelables.
    data.classLoader = PredictedApp::class.java.classLoader
    // An absent status field reads as -1, which matches none of the AppUsageStatus constants.
    val status = data.getInt(KEY_STATUS, -1)
    val statusCode = data.getInt(KEY_STATUS_CODE, -1)
    // A missing list becomes an empty one, so onResult never receives null.
    val predictedApps =
      data.getParcelableArrayList<PredictedApp>(KEY_PREDICTED_APPS) ?: arrayListOf<PredictedApp>()

    if (Logger.DEBUG) {
      Log.d(
        Logger.tag,
        "Predict response. " +
            "status:$status " + "statusCode:$statusCode"
      )
    }

    // Each app adds a line of the form packageName:score after the predictedApps: header.
    val appsStringBuilder = StringBuilder("predictedApps:")
    predictedApps.forEach {
      appsStringBuilder.append("\n")
      appsStringBuilder.append("${it.packageName}:${it.score}")
    }

    if (Logger.DEBUG) {
      Log.d(Logger.tag, appsStringBuilder.toString())
    }
    onResult(AppUsageStatus(status, statusCode), predictedApps)
  }

  companion object {
    const val KEY_STATUS = "status"
    const val KEY_STATUS_CODE = "statusCode"
    const val KEY_PREDICTED_APPS = "predictedApps"
  }
}
