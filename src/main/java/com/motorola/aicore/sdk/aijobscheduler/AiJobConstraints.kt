package com.motorola.aicore.sdk.aijobscheduler

import org.json.JSONException
import org.json.JSONObject

/**
 * Data class representing constraints that can be placed on an [AiJobRequest].
 *
 * This class encapsulates various constraints like power, battery, storage, and network
 * state requirements. Its parameters have default values so that instances with
 * commonly used values can be created easily.
 * All boolean properties default to `true`, and `requiredNetworkType` defaults to `"NOT_REQUIRED"`.
 *
 * @property requiresCharging Specifies if the device needs to be charging to run the job.
 *                            Defaults to true.
 * @property requiresDeviceIdle Specifies if the device needs to be idle to run the job.
 *                              Defaults to true.
 * @property requiresBatteryNotLow Specifies if the device's battery should not be low to run the job.
 *                                 Defaults to true.
 * @property requiresStorageNotLow Specifies if the device's storage should not be low to run the job.
 *                                 Defaults to true.
 * @property requiredNetworkType Specifies the required network type to run the job.
 *                                 Defaults to "NOT_REQUIRED".
 */
data class AiJobConstraints(
    val requiresCharging: Boolean = true,
    val requiresDeviceIdle: Boolean = true,
    val requiresBatteryNotLow: Boolean = true,
    val requiresStorageNotLow: Boolean = true,
    val requiredNetworkType: String = "NOT_REQUIRED"
) {

    /**
     * Converts this [AiJobConstraints] object into a JSON object.
     *
     * @return A [JSONObject] representing these constraints.
     * @throws IllegalStateException if there is an error serializing the object to JSON.
     */
    fun toJsonObject(): JSONObject {
        return try {
            val json = JSONObject()
            json.put("requiresCharging", requiresCharging)
            json.put("requiresDeviceIdle", requiresDeviceIdle)
            json.put("requiresBatteryNotLow", requiresBatteryNotLow)
            json.put("requiresStorageNotLow", requiresStorageNotLow)
            json.put("requiredNetworkType", requiredNetworkType)
            json
        } catch (e: org.json.JSONException) {
            // JSONObject.put throws JSONException only for non-finite numbers or a null key,
            // neither of which these boolean and string fields can produce.
            throw IllegalStateException("Failed to convert AiJobConstraints to JSONObject", e)
        }
    }

    /*
     * Converts this [AiJobConstraints] object into a JSON string.
     *
     * @return A JSON string representing these constraints.
     * @throws IllegalStateException if there is an error serializing the object to JSON string.
     */
    fun toJson(): String {
        return try {
            val json = toJsonObject().toString()
            json
        } catch (e: Exception) {
            throw IllegalStateException("Failed to convert AiJobConstraints to JSON string", e)
        }
    }

    companion object {
        /**
         * Creates a [AiJobConstraints] instance from a JSON string.
         *
         * @param jsonString The JSON string representation of the AiJobConstraints.
         * @return A [AiJobConstraints] object.
         * @throws IllegalArgumentException if the JSON string is invalid or missing required fields.
         */
        fun fromJson(jsonString: String): AiJobConstraints {
            return try {
                // A malformed string fails in the JSONObject constructor and is rethrown as
                // IllegalArgumentException; field-level problems surface from fromJsonObject.
                fromJsonObject(JSONObject(jsonString))
            } catch (e: org.json.JSONException) {
                throw IllegalArgumentException("Invalid JSON string", e)
            }
        }

        /**
         * Helper function to create a [AiJobConstraints] from a [JSONObject].
         * @param jsonObject The JSONObject to parse.
         * @return A [AiJobConstraints] object.
         * @throws IllegalArgumentException if the JSONObject is missing required fields or has an invalid structure.
         */
        fun fromJsonObject(jsonObject: JSONObject): AiJobConstraints {
            return try {
                // optBoolean falls back to the default when a key is absent or holds a value that
                // is not a boolean, so these reads do not raise JSONException for missing fields.
                val requiresCharging = jsonObject.optBoolean("requiresCharging", true)
                // Unlike the constructor default of true, a missing "requiresDeviceIdle" key
                // parses as false, so toJson followed by fromJson round-trips only when the key is
                // present.
                val requiresDeviceIdle = jsonObject.optBoolean("requiresDeviceIdle", false)
                val requiresBatteryNotLow = jsonObject.optBoolean("requiresBatteryNotLow", true)
                val requiresStorageNotLow = jsonObject.optBoolean("requiresStorageNotLow", true)
                // optString also returns the default when the key is absent; a JSON null value may
                // come back as a string rather than the default.
                val requiredNetworkType = jsonObject.optString("requiredNetworkType", "NOT_REQUIRED")

                AiJobConstraints(
                    requiresCharging = requiresCharging,
                    requiresDeviceIdle = requiresDeviceIdle,
                    requiresBatteryNotLow = requiresBatteryNotLow,
                    requiresStorageNotLow = requiresStorageNotLow,
                    requiredNetworkType = requiredNetworkType
                )
            } catch (e: org.json.JSONException) {
                throw IllegalArgumentException("Invalid JSON structure for AiJobConstraints", e)
            }
        }
    }
}
