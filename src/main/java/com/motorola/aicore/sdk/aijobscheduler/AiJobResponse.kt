/*
 * Converts a scheduling response, made of a target time in milliseconds and its required
 * constraints, to and from JSON with org.json. The constraints are handled by AiJobConstraints'
 * own toJsonObject and fromJsonObject. Encoding failures surface as IllegalStateException and
 * decoding failures as IllegalArgumentException.
 */
package com.motorola.aicore.sdk.aijobscheduler

import org.json.JSONException
import org.json.JSONObject

data class AiJobResponse(
    val targetTimeInMillis: Long,
    val mandatoryConstraints: AiJobConstraints = AiJobConstraints()
) {

    fun toJson(): String {
        // Any failure from toJsonObject is wrapped again here, including the IllegalStateException
        // it already throws, so callers always get IllegalStateException.
        return try {
            toJsonObject().toString()
        } catch (e: Exception) {
            throw IllegalStateException("Failed to convert AiJobResponse to JSON string", e)
        }
    }

    fun toJsonObject(): JSONObject {
        return try {
            JSONObject().apply {
                put("targetTimeInMillis", targetTimeInMillis)
                put("mandatoryConstraints", mandatoryConstraints.toJsonObject())
            }
        } catch (e: JSONException) {
            throw IllegalStateException("Failed to convert AiJobResponse to JSONObject", e)
        }
    }

    companion object {
        fun fromJson(jsonString: String): AiJobResponse {
            return try {
                val jsonObject = JSONObject(jsonString)
                // Only parse errors in the string reach this catch, because fromJsonObject already
                // turns its own JSONException into IllegalArgumentException.
                fromJsonObject(jsonObject)
            } catch (e: JSONException) {
                throw IllegalArgumentException("Invalid JSON string", e)
            }
        }

        fun fromJsonObject(jsonObject: JSONObject): AiJobResponse {
            // Both keys are required. A missing mandatoryConstraints throws instead of using the
            // constructor's default, so {"targetTimeInMillis":1000} is rejected.
            try {
                val targetTimeInMillis = jsonObject.getLong("targetTimeInMillis")
                val constraintsJson = jsonObject.getJSONObject("mandatoryConstraints")
                val mandatoryConstraints = AiJobConstraints.fromJsonObject(constraintsJson)

                return AiJobResponse(
                    targetTimeInMillis = targetTimeInMillis,
                    mandatoryConstraints = mandatoryConstraints
                )
            } catch (e: JSONException) {
                throw IllegalArgumentException("Invalid JSON structure for AiJobResponse", e)
            }
        }
    }
}
