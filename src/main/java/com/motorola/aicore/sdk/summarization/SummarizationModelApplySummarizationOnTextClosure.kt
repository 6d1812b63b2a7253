/*
 * Turns a SummarizationModel into a one-argument function, so OutputData handed to this object
 * goes to that model's onResult.
 */
package com.motorola.aicore.sdk.summarization

import com.motorola.aicore.apibridge.dataV1.OutputData
import kotlin.jvm.internal.FunctionReference

internal class SummarizationModelApplySummarizationOnTextClosure(receiver: Any?) :
    FunctionReference(1, receiver, SummarizationModel::class.java, "onResult", "onResult(Lcom/motorola/aicore/apibridge/dataV1/OutputData;)V", 0),
    Function1<OutputData, Unit> {
    /**
     * The stored receiver is cast on every call, so it has to be a non-null SummarizationModel or
     * the cast throws.
     */
    override fun invoke(result: OutputData) {
        (this.receiver as SummarizationModel).onResult(result)
    }
}
