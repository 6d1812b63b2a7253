package com.motorola.aiservices.cloudsdk.styletransfer

import com.motorola.aiservices.cloudsdk.styletransfer.model.StyleTransferRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Both endpoints send JSON. The response body type is left open and is decoded by the caller.
 */
interface StyleTransferService {
    @Headers("Content-Type: application/json")
    @POST("motostylize_motoapp")
    suspend fun applyStyle(
        @Body applyStyleRequest: StyleTransferRequestBody
    ): Response<*>

    @Headers("Content-Type: application/json")
    @POST("wakeup")
    suspend fun wakeUp(@Body body: Any = Any()): Response<*>
}
