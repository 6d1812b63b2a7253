/*
 * Delivers each OutputData result to onResult on the SummarizationModel it wraps, so it can be
 * passed on as a function value.
 */
package com.motorola.aicore.sdk.summarization

import com.motorola.aicore.apibridge.dataV1.OutputData
import kotlin.jvm.internal.FunctionReference

/**
 * FunctionReference is given arity 1, the receiver, owner SummarizationModel, and the onResult
 * name with its JVM signature.
 */
internal class SummarizationModelGetUsageInformationClosure3x1(receiver: Any?) :
    FunctionReference(1, receiver, SummarizationModel::class.java, "onResult", "onResult(Lcom/motorola/aicore/apibridge/dataV1/OutputData;)V", 0),
    Function1<OutputData, Unit> {
    override fun invoke(result: OutputData) {
        (this.receiver as SummarizationModel).onResult(result)
    }
}
