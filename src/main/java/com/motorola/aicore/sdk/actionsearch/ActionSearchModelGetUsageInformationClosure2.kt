/*
 * Function value that hands any Exception it receives to the held model's onError, without logging
 * it.
 */
package com.motorola.aicore.sdk.actionsearch

internal class ActionSearchModelGetUsageInformationClosure2(model: ActionSearchModel) : (Exception) -> Unit {
    private val model : ActionSearchModel

    init {
        this.model = model
    }

    override fun invoke(e: Exception) {
        model.onError(e)
    }
}
