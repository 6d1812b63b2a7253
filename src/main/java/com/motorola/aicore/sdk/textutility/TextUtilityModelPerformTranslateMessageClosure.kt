/*
 * Wraps the receiver model's onResult as a function value, passing nullable OutputData straight
 * through.
 */
package com.motorola.aicore.sdk.textutility

import com.motorola.aicore.apibridge.dataV1.OutputData

internal class TextUtilityModelPerformTranslateMessageClosure(
    private val receiver: TextUtilityModel
) : (OutputData?) -> Unit {
    override fun invoke(p1: OutputData?) = receiver.onResult(p1)
}
