/*
 * Binds a SummarizationModel so that calling this function with an OutputData runs that model's
 * onResult, with the result unchanged.
 */
package com.motorola.aicore.sdk.summarization

import com.motorola.aicore.apibridge.dataV1.OutputData
import kotlin.jvm.internal.FunctionReference

internal class SummarizationModelApplySummaryOnNotificationsClosure(receiver: Any?) :
    FunctionReference(1, receiver, SummarizationModel::class.java, "onResult", "onResult(Lcom/motorola/aicore/apibridge/dataV1/OutputData;)V", 0),
    Function1<OutputData, Unit> {
    /**
     * The cast assumes the receiver given at construction is a non-null SummarizationModel;
     * anything else throws here.
     */
    override fun invoke(result: OutputData) {
        (this.receiver as SummarizationModel).onResult(result)
    }
}
