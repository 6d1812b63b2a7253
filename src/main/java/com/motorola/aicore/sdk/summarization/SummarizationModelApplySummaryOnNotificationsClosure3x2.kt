/*
 * Adapts onError on a bound SummarizationModel into a Function1 of Exception so errors can be
 * passed on as a value.
 */
package com.motorola.aicore.sdk.summarization

import kotlin.jvm.internal.FunctionReference

internal class SummarizationModelApplySummaryOnNotificationsClosure3x2(receiver: Any?) :
    FunctionReference(1, receiver, SummarizationModel::class.java, "onError", "onError(Ljava/lang/Exception;)V", 0),
    Function1<Exception, Unit> {
    /**
     * Casting the receiver each time means a null or wrongly typed receiver fails on the first
     * error delivered.
     */
    override fun invoke(error: Exception) {
        (this.receiver as SummarizationModel).onError(error)
    }
}
