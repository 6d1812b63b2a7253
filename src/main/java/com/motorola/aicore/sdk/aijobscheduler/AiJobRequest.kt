package com.motorola.aicore.sdk.aijobscheduler

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Data class representing an AI Job request.
 *
 * @property jobName The name of the AI Job.
 * @property processor The types of processors required for the AI Job. This should be a list of [AiJobProcessor].
 * @property durationInMinute The estimated duration of the AI Job in minutes.
 * @property memoryOccupationInMB The estimated memory occupation of the AI Job in MB.
 */
data class AiJobRequest(
    val jobName: String,
    val processor: List<AiJobProcessor>,
    val durationInMinute: Int,
    val memoryOccupationInMB: Int
) {
    /**
     * Converts this [AiJobRequest] object into a JSON object.
     *
     * @return A [JSONObject] representing the job request.
     * @throws IllegalStateException if there is an error serializing the object to JSON.
     */
    private fun toJsonObject(): JSONObject {
        return try {
            JSONObject().apply {
                put("jobName", jobName)
                // Processors are serialized by enum name so fromJsonObject can restore them with
                // valueOf; renaming an enum constant breaks stored JSON.
                val processorList = processor.map { it.name }
                put("processor", JSONArray(processorList))
                put("durationInMinute", durationInMinute)
                put("memoryOccupationInMB", memoryOccupationInMB)
            }
        } catch (e: org.json.JSONException) {
            throw IllegalStateException("Failed to convert AiJobRequest to JSONObject", e)
        }
    }

    /**
     * Converts this [AiJobRequest] object into a JSON string.
     *
     * @return A JSON string representing the job request.
     * @throws IllegalStateException if there is an error serializing the object to JSON string.
     */
    fun toJson(): String {
        return try {
            toJsonObject().toString()
        } catch (e: Exception) {
            throw IllegalStateException("Failed to convert AiJobRequest to JSON string", e)
        }
    }

    companion object {
        /**
         * Creates an [AiJobRequest] instance from a [JSONObject].
         *
         * @param jsonObject The [JSONObject] to parse.
         * @return An [AiJobRequest] object.
         * @throws IllegalArgumentException if the JSONObject is missing required fields or has an invalid structure.
         */
        private fun fromJsonObject(jsonObject: JSONObject): AiJobRequest {
            return try {
                val jobName = jsonObject.getString("jobName")
                val processorJsonArray = jsonObject.getJSONArray("processor")
                // Elements are read with getString, so a non-string element makes getString throw
                // JSONException and the whole request is rejected.
                val processorStringList = (0 until processorJsonArray.length()).map {
                    processorJsonArray.getString(it)
                }
                // valueOf is case-sensitive and throws IllegalArgumentException for any name not
                // in AiJobProcessor, which the second catch rewraps.
                val processorEnumList = processorStringList.map { AiJobProcessor.valueOf(it) }
                // getInt accepts numeric strings and truncates doubles; a missing or non-numeric
                // value throws JSONException.
                val durationInMinute = jsonObject.getInt("durationInMinute")
                val memoryOccupationInMB = jsonObject.getInt("memoryOccupationInMB")

                AiJobRequest(jobName, processorEnumList, durationInMinute, memoryOccupationInMB)
            } catch (e: org.json.JSONException) {
                throw IllegalArgumentException("Invalid JSON structure for AiJobRequest", e)
            } catch (e: IllegalArgumentException) { // For AiJobProcessor.valueOf
                throw IllegalArgumentException("Invalid processor in AiJobRequest", e)
            }
        }

        /**
         * Creates an [AiJobRequest] instance from a JSON string.
         *
         * @param jsonString The JSON string representation of the AiJobRequest.
         * @return An [AiJobRequest] object.
         * @throws IllegalArgumentException if the JSON string is invalid or missing required fields.
         */
        fun fromJson(jsonString: String): AiJobRequest {
            try {
                val jsonObject = JSONObject(jsonString)
                // Errors from fromJsonObject are already IllegalArgumentException and pass through
                // this catch unchanged.
                return fromJsonObject(jsonObject)
            } catch (e: org.json.JSONException) {
                throw IllegalArgumentException("Invalid JSON string", e)
            }
        }
    }
}
