/*
 * Passes each OutputData it receives to onResult of the held model, which must be an
 * NLImageSearchModel.
 */
package com.motorola.aicore.sdk.nlimagesearch

import com.motorola.aicore.apibridge.dataV1.OutputData

internal class NLImageSearchModelGetImageWithoutLocationIdsMessageClosure(private val model: Any?)
    : (OutputData) -> Unit {
    override fun invoke(output: OutputData) {
        (model as NLImageSearchModel).onResult(output)
    }
}
