/*
 * Pairs the two integers that a reply Bundle carries under status and statusCode, and gives names
 * to their values.
 */
package com.motorola.aiservices.sdk.appusage.data

data class AppUsageStatus(val status: Int, val statusCode: Int) {

  companion object {
    // Status codes utilized for passing Predict app errors
    const val PE_SUCCESS = 0
    const val PE_FAILED = 1
    /**
     * This has the same value, 0, as PE_SUCCESS.
     */
    const val PE_STATUS_NONE = 0
    const val PE_STATUS_PREDICT_OP_FAILED = 101
    const val PE_STATUS_TRAINING_NOT_COMPLETED = 102
    const val PE_STATUS_LOW_MEMORY = 103
    const val PE_STATUS_MANDATORY_PERMISSIONS_MISSING = 104
    const val PE_STATUS_OPTIONAL_PERMISSIONS_MISSING = 105
    const val PE_STATUS_NO_SUBSCRIPTION = 106
    const val PE_STATUS_ALREADY_SUBSCRIBED = 107
  }
}
