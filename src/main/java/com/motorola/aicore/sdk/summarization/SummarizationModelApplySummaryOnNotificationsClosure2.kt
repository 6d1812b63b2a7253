/*
 * Routes an Exception passed to this function to onError on the SummarizationModel it was built
 * with.
 */
package com.motorola.aicore.sdk.summarization

import kotlin.jvm.internal.FunctionReference

internal class SummarizationModelApplySummaryOnNotificationsClosure2(receiver: Any?) :
    FunctionReference(1, receiver, SummarizationModel::class.java, "onError", "onError(Ljava/lang/Exception;)V", 0),
    Function1<Exception, Unit> {
    /**
     * The error is passed through unchanged, and the receiver must be a SummarizationModel for the
     * cast to succeed.
     */
    override fun invoke(error: Exception) {
        (this.receiver as SummarizationModel).onError(error)
    }
}
