package com.motorola.aiservices.controller.fakevoicedetection.model

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * Fake voice detection results.
 *
 * @property confidencePrettyPrint The pretty print confidence score.
 * @property confidenceRaw The raw confidence score.
 * @property result The result of the operation.
 * @property resultString The human readable result String.
 * @property timeInMillis The time in milliseconds.
 */
@Parcelize
data class FakeVoiceDetectionResult (
    val confidencePrettyPrint: Float,
    val confidenceRaw: Float,
    val result: Boolean,
    val resultString: String,
    val timeInMillis: Long
): Parcelable
