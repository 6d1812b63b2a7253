/*
 * Wraps a SummarizationModel as a function of Exception and passes each error it receives to the
 * model's onError.
 */
package com.motorola.aicore.sdk.summarization

import kotlin.jvm.internal.FunctionReference

internal class SummarizationModelApplySummarizationOnTextClosure2(receiver: Any?) :
    FunctionReference(1, receiver, SummarizationModel::class.java, "onError", "onError(Ljava/lang/Exception;)V", 0),
    Function1<Exception, Unit> {
    /**
     * A null receiver, or one that is not a SummarizationModel, makes this cast throw.
     */
    override fun invoke(error: Exception) {
        (this.receiver as SummarizationModel).onError(error)
    }
}
