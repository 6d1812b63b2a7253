/*
 * Gson shape of one request instance: parallel content and style string lists.
 */
package com.motorola.aiservices.cloudsdk.styletransfer.model

import com.google.gson.annotations.SerializedName

data class Instances(
    @SerializedName("content") val content: List<String>,
    @SerializedName("style") val style: List<String>
)
