/*
 * Wraps a bound SummarizationModel so that each OutputData passed to this function is handed on to
 * its onResult.
 */
package com.motorola.aicore.sdk.summarization

import com.motorola.aicore.apibridge.dataV1.OutputData
import kotlin.jvm.internal.FunctionReference

internal class SummarizationModelGetMetaInfoClosure(receiver: Any?) :
    FunctionReference(1, receiver, SummarizationModel::class.java, "onResult", "onResult(Lcom/motorola/aicore/apibridge/dataV1/OutputData;)V", 0),
    Function1<OutputData, Unit> {
    /**
     * This call requires the receiver to be a non-null SummarizationModel, because the cast throws
     * otherwise.
     */
    override fun invoke(result: OutputData) {
        (this.receiver as SummarizationModel).onResult(result)
    }
}
