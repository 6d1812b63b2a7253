/*
 * Turns a failure during subscription into a bind result: it logs the throwable's message at
 * verbose level, then reports ERROR to the callback.
 */
package com.motorola.aicore.sdk.actionsearch

import com.motorola.aicore.sdk.actionsearch.callback.ActionSearchCallback
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.core.log.Logger
import logging.AppLog

internal class ActionSearchModelBindToServiceClosure2(private val callback: ActionSearchCallback) :
    (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        val tag = Logger.tag
        AppLog.v("SDK Exception on subscribe: ", t.message, tag)
        // ERROR is sent whatever the throwable's type, so callers cannot tell one failure cause
        // from another.
        callback.onBindResult(AIConnectionState.ERROR)
    }
}
