/*
 * Function value that forwards each OutputData it receives directly to onResult on the model
 * captured when it was built.
 */
package com.motorola.aicore.sdk.actionsearch

import com.motorola.aicore.apibridge.dataV1.OutputData

internal class ActionSearchModelGetUsageInformationClosure(model: ActionSearchModel) : (OutputData) -> Unit {
    private val model : ActionSearchModel

    init {
        this.model = model
    }

    override fun invoke(obj: OutputData) {
        model.onResult(obj)
    }
}
