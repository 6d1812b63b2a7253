/*
 * Runs a suspending call and wraps its value or any thrown Throwable in a ResultWrapper:
 * IOException becomes NetworkError, HttpException an error with its status code.
 */
package com.motorola.aiservices.cloudsdk.safeapi

import com.motorola.aiservices.cloudsdk.model.ResultWrapper
import java.io.IOException
import retrofit2.HttpException

suspend inline fun <T> safeApiCall(
    crossinline apiCall: suspend () -> T
): ResultWrapper<T> {
    return try {
        ResultWrapper.Success(apiCall())
    } catch (throwable: Throwable) {
        when (throwable) {
            is IOException -> ResultWrapper.NetworkError
            is HttpException -> {
                ResultWrapper.GenericError(throwable.code(), throwable)

            }
            else -> {
                // Any other throwable gives a GenericError with neither code nor cause.
                ResultWrapper.GenericError()
            }
        }
    }
}
