/*
 * Passes each exception it receives on to the receiver model's onError.
 */
package com.motorola.aicore.sdk.textutility

internal class TextUtilityModelPerformTranslateClosure2(
    private val receiver: TextUtilityModel
) : (Exception) -> Unit {
    override fun invoke(p1: Exception) {
        receiver.onError(p1)
    }
}
