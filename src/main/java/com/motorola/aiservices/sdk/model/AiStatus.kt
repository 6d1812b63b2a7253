/*
 * Closed set of model availability states; only Incompatible carries data, its CompatibilityIssue,
 * so a when over it must cover every variant.
 */
package com.motorola.aiservices.sdk.model

import com.motorola.aiservices.compatibility.model.CompatibilityIssue

sealed class AiStatus {
    object Unavailable : AiStatus()
    data class Incompatible(val issue: CompatibilityIssue) : AiStatus()
    object Downloading : AiStatus()
    object Available : AiStatus()
    object Uninstalled : AiStatus()
    object ServiceUnavailable : AiStatus()
    object Unknown : AiStatus()
}
