/*
 * Forwards each Exception to the model's onError after casting it to NLImageSearchModel.
 */
package com.motorola.aicore.sdk.nlimagesearch

internal class NLImageSearchModelGetParsedImageIdsMessageClosure2(private val model: Any?)
    : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        (model as NLImageSearchModel).onError(error)
    }
}
