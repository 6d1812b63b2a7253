/*
 * Used as the error handler when a subscription fails: it logs the throwable's message at verbose
 * level under the shared Logger tag, then reports AIConnectionState.ERROR to the callback.
 */
package com.motorola.aicore.sdk.imagegeneration

import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.imagegeneration.callback.ImageGenerationCallback
import logging.AppLog

internal class ImageGenerationModelBindToServiceClosure2(private val callback: ImageGenerationCallback) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val tag = Logger.tag
        AppLog.v("SDK Exception on subscribe: ", e.message, tag)
        callback.onBindResult(AIConnectionState.ERROR)
    }
}
