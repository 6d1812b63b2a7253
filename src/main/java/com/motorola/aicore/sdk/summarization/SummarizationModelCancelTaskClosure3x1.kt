/*
 * Forwards each OutputData passed to this function to onResult on the SummarizationModel supplied
 * as its receiver.
 */
package com.motorola.aicore.sdk.summarization

import com.motorola.aicore.apibridge.dataV1.OutputData
import kotlin.jvm.internal.FunctionReference

/**
 * FunctionReference records the arity, receiver, owner class, name and JVM descriptor of the
 * onResult method being wrapped.
 */
internal class SummarizationModelCancelTaskClosure3x1(receiver: Any?) :
    FunctionReference(1, receiver, SummarizationModel::class.java, "onResult", "onResult(Lcom/motorola/aicore/apibridge/dataV1/OutputData;)V", 0),
    Function1<OutputData, Unit> {
    override fun invoke(result: OutputData) {
        (this.receiver as SummarizationModel).onResult(result)
    }
}
