/*
 * Relays each OutputData to the model's onResult, casting the model to NLImageSearchModel on every
 * invocation.
 */
package com.motorola.aicore.sdk.nlimagesearch

import com.motorola.aicore.apibridge.dataV1.OutputData

internal class NLImageSearchModelUpdateImageLocationMessageClosure(private val model: Any?)
    : (OutputData) -> Unit {
    override fun invoke(output: OutputData) {
        (model as NLImageSearchModel).onResult(output)
    }
}
