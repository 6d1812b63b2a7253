/*
 * Adapts a SummarizationModel's onResult into the (OutputData?) -> Unit callback shape that
 * SummarizationResponseHandler accepts.
 */
package com.motorola.aicore.sdk.summarization

import com.motorola.aicore.apibridge.dataV1.OutputData
import kotlin.jvm.internal.i_2

internal class SummarizationModelQueryTaskStatusClosure(receiver: Any?) :
    i_2(1, receiver, SummarizationModel::class.java, "onResult", "onResult(Lcom/motorola/aicore/apibridge/dataV1/OutputData;)V", 0), Function1<OutputData?, Unit> {
    /**
     * Forwards the data unchanged, even null, after casting the receiver to SummarizationModel.
     */
    override fun invoke(data: OutputData?) {
        (receiver as SummarizationModel).onResult(data)
    }
}
