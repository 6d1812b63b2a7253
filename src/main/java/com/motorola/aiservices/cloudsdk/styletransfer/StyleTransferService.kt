package com.motorola.aiservices.cloudsdk.styletransfer

import com.motorola.aiservices.cloudsdk.styletransfer.model.StyleTransferRequestBody
import com.motorola.aiservices.cloudsdk.styletransfer.model.StyleTransferResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Both endpoints send JSON. The style's answer is read as a StyleTransferResponse, which the
 * caller decodes; the wake-up answer's body is left open.
 */
interface StyleTransferService {
    @Headers("Content-Type: application/json")
    @POST("motostylize_motoapp")
    suspend fun applyStyle(
        @Body applyStyleRequest: StyleTransferRequestBody
    ): Response<StyleTransferResponse>

    @Headers("Content-Type: application/json")
    @POST("wakeup")
    suspend fun wakeUp(@Body body: Any = Any()): Response<*>
}
