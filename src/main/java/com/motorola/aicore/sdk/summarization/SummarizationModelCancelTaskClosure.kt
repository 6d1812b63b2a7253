/*
 * Lets a SummarizationModel serve as an OutputData function: each result given to it is forwarded
 * to the model's onResult.
 */
package com.motorola.aicore.sdk.summarization

import com.motorola.aicore.apibridge.dataV1.OutputData
import kotlin.jvm.internal.FunctionReference

internal class SummarizationModelCancelTaskClosure(receiver: Any?) :
    FunctionReference(1, receiver, SummarizationModel::class.java, "onResult", "onResult(Lcom/motorola/aicore/apibridge/dataV1/OutputData;)V", 0),
    Function1<OutputData, Unit> {
    /**
     * Needs the receiver to be a non-null SummarizationModel, because the cast throws otherwise.
     */
    override fun invoke(result: OutputData) {
        (this.receiver as SummarizationModel).onResult(result)
    }
}
