/*
 * Models a call outcome: a success value, an error with optional code and cause, or a network
 * failure.
 */
package com.motorola.aiservices.cloudsdk.model

sealed class ResultWrapper<out T> {
    data class Success<out T>(val value: T) : ResultWrapper<T>()
    data class GenericError(val code: Int? = null, val error: Exception? = null) :
        ResultWrapper<Nothing>()

    object NetworkError : ResultWrapper<Nothing>()
}
