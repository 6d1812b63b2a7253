package com.motorola.aiservices.sdk.aizoom.data

/**
 * Represents the number of frames requested for the AI Zoom operation.
 */
enum class AiZoomFramesNumber(val number: Int) {
    FRAMES_15(15),
    FRAMES_30(30),
    FRAMES_45(45),
    FRAMES_60(60),
    FRAMES_75(75);

    companion object {
        /**
         * Any count not in the list, e.g. 20 or 0, falls back to FRAMES_45.
         */
        fun fromInt(number: Int) = entries.find { it.number == number } ?: FRAMES_45
    }
}
