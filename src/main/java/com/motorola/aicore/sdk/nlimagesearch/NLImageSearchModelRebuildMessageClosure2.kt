/*
 * Hands each Exception to onError of the held model, cast to NLImageSearchModel.
 */
package com.motorola.aicore.sdk.nlimagesearch

internal class NLImageSearchModelRebuildMessageClosure2(private val model: Any?)
    : (Exception) -> Unit {

    override fun invoke(error: Exception) {
        (model as NLImageSearchModel).onError(error)
    }
}
