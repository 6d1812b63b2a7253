/*
 * Function value that passes each Exception it receives straight to onError on the stored model,
 * without logging.
 */
package com.motorola.aicore.sdk.actionsearch

internal class ActionSearchModelGetAvailableLanguageCodesClosure3x2(model: ActionSearchModel) : (Exception) -> Unit {
    private val model : ActionSearchModel

    init {
        this.model = model
    }

    override fun invoke(e: Exception) {
        model.onError(e)
    }
}
