/*
 * Delivers each OutputData to onResult of the held model, which is cast to NLImageSearchModel on
 * each call.
 */
package com.motorola.aicore.sdk.nlimagesearch

import com.motorola.aicore.apibridge.dataV1.OutputData

internal class NLImageSearchModelSendSyncDataRequestMessageClosure(private val model: Any?)
    : (OutputData) -> Unit {
    override fun invoke(p1: OutputData) {
        (model as NLImageSearchModel).onResult(p1)
    }
}
