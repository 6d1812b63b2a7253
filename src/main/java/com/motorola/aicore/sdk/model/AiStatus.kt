package com.motorola.aicore.sdk.model

import com.motorola.aicore.compatibility.model.CompatibilityIssue

/**
 * Defines the availability status of an AI model.
 */
sealed class AiStatus {
    /** The model is ready for use. */
    object Available : AiStatus()

    /** The model is not available. */
    object Unavailable : AiStatus()

    /** The model is currently being downloaded. */
    object Downloading : AiStatus()

    /**
     * The model is incompatible with the device.
     *
     * @property issue The [CompatibilityIssue] explaining why it is incompatible.
     */
    data class Incompatible(val issue: CompatibilityIssue) : AiStatus()

    /** The required background service is not available. */
    object ServiceUnavailable : AiStatus()

    /** The model is not installed on the device. */
    object Uninstalled : AiStatus()

    /** The status of the model could not be determined. */
    object Unknown: AiStatus()
}
