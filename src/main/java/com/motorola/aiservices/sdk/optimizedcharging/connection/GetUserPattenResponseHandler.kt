/*
 * Turns a successful reply bundle into a PEStatus and a list of battery charge user patterns,
 * which it hands to onResult; an error reply goes to onError instead. Each override ends by
 * calling exactly one callback. Logging happens only when Logger.DEBUG is set.
 */
package com.motorola.aiservices.sdk.optimizedcharging.connection

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.motorola.aiservices.controller.optimizedcharging.model.BatteryChargeUserPattern
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler
import com.motorola.aiservices.sdk.optimizedcharging.data.PEStatus

class GetUserPattenResponseHandler(
    private val onResult: (status: PEStatus, userPatterns: ArrayList<BatteryChargeUserPattern>) -> Unit,
    private val onError: (error: ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context = context) {

    companion object {
        internal const val KEY_USER_PATTERNS = "userPatterns"
        internal const val KEY_STATUS = "status"
        internal const val KEY_STATUS_CODE = "statusCode"
    }

    /**
     * Missing keys do not throw. An absent list becomes an empty list, and an absent status or
     * statusCode reads as -1, so the caller gets PEStatus(-1, -1) with no patterns.
     */
    override fun onMessageSuccess(data: Bundle) {
        // The bundle must know the pattern class to unparcel the list
        data.classLoader = BatteryChargeUserPattern::class.java.classLoader
        val userPatternList =
            data.getParcelableArrayList<BatteryChargeUserPattern>(KEY_USER_PATTERNS) ?: arrayListOf()
        val status = data.getInt(KEY_STATUS, -1)
        val statusCode = data.getInt(KEY_STATUS_CODE, -1)
        val tag = Logger.tag
        if (Logger.DEBUG) {
            Log.d(tag, "User Pattern data received! status:$status statusCode:$statusCode")
        }
        // This loop only logs and skips null entries for logging. The list goes to onResult
        // unchanged, still holding any null entries.
        userPatternList.forEach { pattern ->
            if (pattern != null) {
                val patternTag = Logger.tag
                if (Logger.DEBUG) {
                    Log.d(patternTag, "pattern:$pattern")
                }
            }
        }
        onResult.invoke(PEStatus(status = status, statusCode = statusCode), userPatternList)
    }

    override fun onErrorReceived(error: ErrorInfo) {
        val tag = Logger.tag
        if (Logger.DEBUG) {
            Log.d(tag, "Error on retrieving User pattern data - ${error?.message}")
        }
        onError.invoke(error)
    }

}
