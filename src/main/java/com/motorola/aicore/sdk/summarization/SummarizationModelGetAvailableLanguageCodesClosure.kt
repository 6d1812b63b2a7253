/*
 * Bridges OutputData to a bound SummarizationModel: invoking this function calls that model's
 * onResult with the same value.
 */
package com.motorola.aicore.sdk.summarization

import com.motorola.aicore.apibridge.dataV1.OutputData
import kotlin.jvm.internal.FunctionReference

internal class SummarizationModelGetAvailableLanguageCodesClosure(receiver: Any?) :
    FunctionReference(1, receiver, SummarizationModel::class.java, "onResult", "onResult(Lcom/motorola/aicore/apibridge/dataV1/OutputData;)V", 0),
    Function1<OutputData, Unit> {
    /**
     * Every call casts the stored receiver, so it must be a non-null SummarizationModel or the
     * call throws.
     */
    override fun invoke(result: OutputData) {
        (this.receiver as SummarizationModel).onResult(result)
    }
}
