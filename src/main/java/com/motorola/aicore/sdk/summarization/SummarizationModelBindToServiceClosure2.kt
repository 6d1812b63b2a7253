/*
 * Handles a Throwable by logging its message at verbose level and then reporting
 * AIConnectionState.ERROR to the captured SummarizationCallback's onBindResult.
 */
package com.motorola.aicore.sdk.summarization

import logging.AppLog
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.summarization.callback.SummarizationCallback
import kotlin.jvm.internal.Lambda

internal class SummarizationModelBindToServiceClosure2(private val callback: SummarizationCallback) :
    Lambda<Unit>(1),
    Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        val tag = Logger.tag
        // The message is only logged and never passed to the callback, and it may be null for a
        // Throwable without one.
        AppLog.v("SDK Exception on subscribe: ", throwable.message, tag)
        // Whatever the kind of throwable, the callback sees only ERROR, so callers cannot tell
        // failures apart through onBindResult.
        callback.onBindResult(AIConnectionState.ERROR)
    }
}
