/*
 * Adapts a SummarizationModel's onError into an (Exception?) -> Unit error callback.
 */
package com.motorola.aicore.sdk.summarization

import kotlin.jvm.internal.i_2

internal class SummarizationModelStartModelDownloadClosure2(receiver: Any?) :
    i_2(1, receiver, SummarizationModel::class.java, "onError", "onError(Ljava/lang/Exception;)V", 0), Function1<Exception?, Unit> {
    /**
     * Casts the receiver to SummarizationModel and passes the error on, null included.
     */
    override fun invoke(e: Exception?) {
        (receiver as SummarizationModel).onError(e)
    }
}
