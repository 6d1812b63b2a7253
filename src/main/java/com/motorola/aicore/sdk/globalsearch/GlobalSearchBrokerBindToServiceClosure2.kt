/*
 * Turns a failed bind subscription into a reported outcome: it logs the throwable's message, then
 * tells the caller's callback that the connection state is ERROR.
 */
package com.motorola.aicore.sdk.globalsearch

import logging.AppLog
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.globalsearch.callback.GlobalSearchBrokerCallback
import kotlin.jvm.internal.Lambda

internal class GlobalSearchBrokerBindToServiceClosure2(private val callback: GlobalSearchBrokerCallback) : Lambda<Unit>(1),
    (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        AppLog.v("SDK Exception on subscribe: ", e.message, Logger.tag)
        // Runs on every invocation, whatever kind of throwable arrived.
        callback.onBindResult(AIConnectionState.ERROR)
    }
}
