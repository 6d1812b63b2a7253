/*
 * Converts images to and from the style-transfer wire format. getRequestBody JPEG-compresses both
 * bitmaps through base64Processor and wraps them in a single instance. decodeResponse takes the
 * first prediction from a Retrofit response and decodes it back into a Bitmap with the same
 * processor.
 */
package com.motorola.aiservices.cloudsdk.styletransfer.parser

import android.graphics.Bitmap
import android.util.Log
import com.motorola.aiservices.cloudsdk.styletransfer.ai.Base64Utils
import com.motorola.aiservices.cloudsdk.styletransfer.ai.NullResult
import com.motorola.aiservices.cloudsdk.styletransfer.model.Instances
import com.motorola.aiservices.cloudsdk.styletransfer.model.StyleTransferRequestBody
import com.motorola.aiservices.cloudsdk.styletransfer.model.StyleTransferResponse
import com.motorola.aiservices.sdk.core.log.Logger
import retrofit2.Response

class RequestParser(private val base64Processor: Base64Utils) {

    fun decodeResponse(response: Response<StyleTransferResponse>): Bitmap? {
        // Any error body means failure: it is logged and null is returned before the success body
        // is read.
        response.errorBody()?.string()
            ?.let { errorMessage ->
                Log.e(Logger.tag, "Error requesting the service - $errorMessage")
                return null
            }
        // Only the first prediction is used. A missing body or predictions list yields null, but
        // an empty list makes get(0) throw.
        val baseResponse = response.body()?.predictions?.get(0)
        val tag = Logger.tag
        if (Logger.DEBUG) {
            Log.d(tag, "baseResponse = $baseResponse")
        }
        return baseResponse?.let { base64Processor.decodeBase64UrlSafe(it) }
    }

    fun getRequestBody(contentImage: Bitmap, styleImage: Bitmap): StyleTransferRequestBody {
        val encodedContentImage = base64Processor.encodeBase64UrlSafe(
            contentImage,
            Bitmap.CompressFormat.JPEG,
            CONTENT_QUALITY
        )
        val encodedStyleImage = base64Processor.encodeBase64UrlSafe(
            styleImage,
            Bitmap.CompressFormat.JPEG,
            STYLE_QUALITY
        )
        // If either image fails to encode, NullResult is thrown rather than sending a body with
        // one image.
        return if (encodedContentImage != null && encodedStyleImage != null) {
            StyleTransferRequestBody(
                instances = listOf(
                    Instances(
                        content = listOf(encodedContentImage),
                        style = listOf(encodedStyleImage)
                    )
                )
            )
        } else {
            throw NullResult()
        }
    }

    companion object {
        /**
         * Passed as the JPEG quality, so the style image is compressed harder than the content
         * image, 50 against 70.
         */
        private const val CONTENT_QUALITY = 70
        private const val STYLE_QUALITY = 50
    }
}
