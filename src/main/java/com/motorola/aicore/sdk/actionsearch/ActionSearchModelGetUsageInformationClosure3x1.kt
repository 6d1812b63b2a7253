/*
 * Function value that passes every OutputData it is invoked with, unchanged, to onResult on the
 * model supplied at construction.
 */
package com.motorola.aicore.sdk.actionsearch

import com.motorola.aicore.apibridge.dataV1.OutputData

internal class ActionSearchModelGetUsageInformationClosure3x1(model: ActionSearchModel) : (OutputData) -> Unit {
    private val model : ActionSearchModel

    init {
        this.model = model
    }

    override fun invoke(obj: OutputData) {
        model.onResult(obj)
    }
}
