package com.motorola.aiservices.sdk.aizoom.data

/**
 * Risk level of artifacts in the AI Zoom output.
 */
enum class AiZoomArtifactRisk {
    LOW, MEDIUM, HIGH;

    companion object {
        /**
         * Null or unknown names fall back to MEDIUM rather than throwing; matching is
         * case-sensitive.
         */
        fun fromString(type: String?) =
            entries.find { it.name == type } ?: MEDIUM
    }
}
