/*
 * Forwards any Exception it is invoked with to onError on the SummarizationModel bound as its
 * receiver.
 */
package com.motorola.aicore.sdk.summarization

import kotlin.jvm.internal.FunctionReference

internal class SummarizationModelApplySummarizationOnTextClosure3x2(receiver: Any?) :
    FunctionReference(1, receiver, SummarizationModel::class.java, "onError", "onError(Ljava/lang/Exception;)V", 0),
    Function1<Exception, Unit> {
    /**
     * The receiver is cast rather than typed, so a non-null SummarizationModel must be passed to
     * the constructor.
     */
    override fun invoke(error: Exception) {
        (this.receiver as SummarizationModel).onError(error)
    }
}
