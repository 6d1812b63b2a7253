/*
 * Passes each AIConnectionState it receives, unchanged, to onBindResult on the
 * SummarizationCallback captured at construction.
 */
package com.motorola.aicore.sdk.summarization

import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.summarization.callback.SummarizationCallback
import kotlin.jvm.internal.Lambda

internal class SummarizationModelBindToServiceClosure(private val callback: SummarizationCallback) :
    Lambda<Unit>(1),
    Function1<AIConnectionState, Unit> {
    /**
     * There is no filtering or mapping, so every state, including failures, reaches the callback
     * in the order it arrives.
     */
    override fun invoke(aiConnectionState: AIConnectionState) {
        callback.onBindResult(aiConnectionState)
    }
}
