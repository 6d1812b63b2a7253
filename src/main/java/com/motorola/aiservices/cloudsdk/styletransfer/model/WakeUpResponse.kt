/*
 * Gson response carrying an isAlive field, typed as a String.
 */
package com.motorola.aiservices.cloudsdk.styletransfer.model

import com.google.gson.annotations.SerializedName

data class WakeUpResponse(
    @SerializedName("isAlive") val isAlive: String
)
