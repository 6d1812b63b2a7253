/*
 * Top-level Gson request body, serialized as an "instances" array.
 */
package com.motorola.aiservices.cloudsdk.styletransfer.model

import com.google.gson.annotations.SerializedName

data class StyleTransferRequestBody(
    @SerializedName("instances") val instances: List<Instances>
)
