/*
 * Function value that passes each OutputData it receives straight to onResult on the model given
 * at construction.
 */
package com.motorola.aicore.sdk.actionsearch

import com.motorola.aicore.apibridge.dataV1.OutputData

internal class ActionSearchModelExploreNextMoveClosure(model: ActionSearchModel) : (OutputData) -> Unit {
    private val model : ActionSearchModel

    init {
        this.model = model
    }

    override fun invoke(obj: OutputData) {
        model.onResult(obj)
    }
}
