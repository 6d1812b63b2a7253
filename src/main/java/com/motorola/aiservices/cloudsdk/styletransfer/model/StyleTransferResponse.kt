/*
 * Gson response of prediction strings; RequestParser decodes only the first.
 */
package com.motorola.aiservices.cloudsdk.styletransfer.model

import com.google.gson.annotations.SerializedName

data class StyleTransferResponse(
    @SerializedName("predictions") val predictions: List<String>
)
