/*
 * Exposes a SummarizationModel's onResult as a Function1 of OutputData, so results go back to the
 * model that holds this object.
 */
package com.motorola.aicore.sdk.summarization

import com.motorola.aicore.apibridge.dataV1.OutputData
import kotlin.jvm.internal.FunctionReference

/**
 * The arguments give FunctionReference arity 1, the bound receiver, owner SummarizationModel, and
 * the onResult name with its JVM signature.
 */
internal class SummarizationModelApplySummarizationOnTextClosure3x1(receiver: Any?) :
    FunctionReference(1, receiver, SummarizationModel::class.java, "onResult", "onResult(Lcom/motorola/aicore/apibridge/dataV1/OutputData;)V", 0),
    Function1<OutputData, Unit> {
    override fun invoke(result: OutputData) {
        (this.receiver as SummarizationModel).onResult(result)
    }
}
