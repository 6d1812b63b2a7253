/*
 * Lists the error categories with numeric codes spaced by ten, from 10 to 130. getByValue maps a
 * received number back to its constant, and any unmatched number, such as 15, yields
 * UNKNOWN_ERROR.
 */
package com.motorola.aiservices.sdk.errorhandling

enum class ErrorCode(val code: Int) {
    INVALID_INPUT_PARAMS(10),
    MODEL_INTERNAL_ERROR(20),
    OUT_OF_MEMORY(30),
    EXECUTION_FAILED(40),
    URI_NOT_FUNCTIONAL(50),
    SERVICE_NOT_AVAILABLE(60),
    TOO_MANY_REQUESTS(70),
    UNKNOWN_ERROR(80),
    BAD_PARCELABLE_EXCEPTION(90),
    AI_TRAINING_EXCEPTION(100),
    AI_RESET_EXCEPTION(110),
    SERVICE_KILLED(120),
    AI_SERVICE_BUSY(130);

    companion object {
        private val VALUES = values()

        fun getByValue(value: Int): ErrorCode {
            return VALUES.firstOrNull {
                it.code == value
            } ?: UNKNOWN_ERROR
        }
    }
}
