/*
 * Adapts a bind callback into a function value: each call passes the received AIConnectionState,
 * unchanged, to the callback's onBindResult.
 */
package com.motorola.aicore.sdk.actionsearch

import com.motorola.aicore.sdk.actionsearch.callback.ActionSearchCallback
import com.motorola.aicore.sdk.connection.AIConnectionState

internal class ActionSearchModelBindToServiceClosure(private val callback: ActionSearchCallback) :
    (AIConnectionState) -> Unit {
    override fun invoke(state: AIConnectionState) {
        callback.onBindResult(state)
    }
}
