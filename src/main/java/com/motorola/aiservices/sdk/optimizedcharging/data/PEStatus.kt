/*
 * Pairs a status with a status code returned by the optimized charging service, and names the
 * integer values these carry.
 */
package com.motorola.aiservices.sdk.optimizedcharging.data

data class PEStatus(val status: Int, val statusCode: Int) {
    companion object {
        const val PE_SUCCESS = 0
        const val PE_FAILED = 1

        /**
         * PE_STATUS_NONE and PE_SUCCESS share the value 0. The other named codes run from 101 to
         * 107, plus 112.
         */
        const val PE_STATUS_NONE = 0
        const val PE_STATUS_PREDICTION_ALREADY_ENABLED = 101
        const val PE_STATUS_ENABLE_PREDICTION_FAILED = 102
        const val PE_STATUS_PREDICTION_NOT_ENABLED = 103
        const val PE_STATUS_INPUT_ARGS_NOT_VALID = 104
        const val PE_STATUS_PREDICT_OP_FAILED = 105
        const val PE_STATUS_INTERNAL_FAILURE = 106
        const val PE_STATUS_TRAINING_NOT_COMPLETED = 107
        const val PE_STATUS_REQUIRED_MANDATORY_PERMISSION = 112
    }
}
