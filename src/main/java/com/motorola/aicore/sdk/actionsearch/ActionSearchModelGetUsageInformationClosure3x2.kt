/*
 * Function value that forwards each Exception it receives straight to onError on the stored model,
 * without filtering.
 */
package com.motorola.aicore.sdk.actionsearch

internal class ActionSearchModelGetUsageInformationClosure3x2(model: ActionSearchModel) : (Exception) -> Unit {
    private val model : ActionSearchModel

    init {
        this.model = model
    }

    override fun invoke(e: Exception) {
        model.onError(e)
    }
}
