/*
 * Function value that passes every Exception it receives to the stored model's onError, without
 * logging it.
 */
package com.motorola.aicore.sdk.actionsearch

internal class ActionSearchModelExploreNextMoveClosure3x2(model: ActionSearchModel) : (Exception) -> Unit {
    private val model : ActionSearchModel

    init {
        this.model = model
    }

    override fun invoke(e: Exception) {
        model.onError(e)
    }
}
