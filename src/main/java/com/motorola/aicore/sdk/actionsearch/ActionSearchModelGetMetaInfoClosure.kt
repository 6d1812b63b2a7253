/*
 * Function value that passes each OutputData it receives directly to onResult on the model
 * captured at construction.
 */
package com.motorola.aicore.sdk.actionsearch

import com.motorola.aicore.apibridge.dataV1.OutputData

internal class ActionSearchModelGetMetaInfoClosure(model: ActionSearchModel) : (OutputData) -> Unit {
    private val model : ActionSearchModel

    init {
        this.model = model
    }

    override fun invoke(obj: OutputData) {
        model.onResult(obj)
    }
}
