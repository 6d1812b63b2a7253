/*
 * Routes each Exception to the model's onError after a cast to NLImageSearchModel.
 */
package com.motorola.aicore.sdk.nlimagesearch

internal class NLImageSearchModelSendSyncDataRequestClosure3(private val model: Any?)
    : (Exception) -> Unit {
    override fun invoke(p1: Exception) {
        (model as NLImageSearchModel).onError(p1)
    }
}
