/*
 * Wraps the cloud style-transfer and wake-up calls so each returns a ResultWrapper instead of
 * throwing. Both methods map errors the same way: an IOException becomes NetworkError, an
 * HttpException becomes GenericError with its status code, and any other throwable, including one
 * from the parser, becomes GenericError with null code and cause.
 */
package com.motorola.aiservices.cloudsdk.styletransfer

import android.graphics.Bitmap
import android.util.Log
import com.motorola.aiservices.cloudsdk.model.ResultWrapper
import com.motorola.aiservices.cloudsdk.styletransfer.parser.RequestParser
import com.motorola.aiservices.sdk.core.log.Logger
import java.io.IOException
import retrofit2.HttpException

class StyleTransferApiRepository(
    private val service: StyleTransferService,
    private val parser: RequestParser,
) {
    /**
     * The parser both builds the request from the two bitmaps and decodes the reply. Request and
     * reply bodies are logged only while Logger.DEBUG is set.
     */
    suspend fun applyStyleTransfer(contentImage: Bitmap, styleImage: Bitmap) =
        try {
            val request = parser.getRequestBody(contentImage, styleImage)
            if (Logger.DEBUG) Log.d(Logger.tag, "request = $request")
            val response = service.applyStyle(request)
            if (Logger.DEBUG) Log.d(Logger.tag, "response = ${response.body()}")
            ResultWrapper.Success(parser.decodeResponse(response))
        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> ResultWrapper.NetworkError
                is HttpException -> ResultWrapper.GenericError(throwable.code(), throwable)
                else -> ResultWrapper.GenericError(null, null)
            }
        }

    suspend fun wakeUp() =
        try {
            val response = service.wakeUp()
            // A reply with a non-2xx status still gives Success(false), so only thrown errors
            // reach the catch.
            ResultWrapper.Success(response.isSuccessful)
        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> ResultWrapper.NetworkError
                is HttpException -> ResultWrapper.GenericError(throwable.code(), throwable)
                else -> ResultWrapper.GenericError(null, null)
            }
        }
}
