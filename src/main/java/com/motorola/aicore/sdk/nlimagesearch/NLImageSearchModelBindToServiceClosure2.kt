/*
 * Handles a subscribe failure as a function value: it logs the throwable's message at verbose
 * level under the Logger tag, then reports ERROR through onBindResult.
 */
package com.motorola.aicore.sdk.nlimagesearch

import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.nlimagesearch.callback.NLImageSearchCallback
import logging.AppLog

internal class NLImageSearchModelBindToServiceClosure2(private val callback: NLImageSearchCallback): (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        val tag = Logger.tag
        AppLog.v("SDK Exception on subscribe: ", it.message, tag)
        callback.onBindResult(AIConnectionState.ERROR)
    }
}
