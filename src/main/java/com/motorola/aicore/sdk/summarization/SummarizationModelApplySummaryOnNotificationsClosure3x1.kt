/*
 * Acts as an OutputData callback whose only job is to hand each result to its bound
 * SummarizationModel's onResult.
 */
package com.motorola.aicore.sdk.summarization

import com.motorola.aicore.apibridge.dataV1.OutputData
import kotlin.jvm.internal.FunctionReference

/**
 * Arity 1 and the onResult JVM signature given to FunctionReference match the single OutputData
 * parameter of invoke.
 */
internal class SummarizationModelApplySummaryOnNotificationsClosure3x1(receiver: Any?) :
    FunctionReference(1, receiver, SummarizationModel::class.java, "onResult", "onResult(Lcom/motorola/aicore/apibridge/dataV1/OutputData;)V", 0),
    Function1<OutputData, Unit> {
    override fun invoke(result: OutputData) {
        (this.receiver as SummarizationModel).onResult(result)
    }
}
