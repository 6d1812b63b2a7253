/*
 * Sends each Exception it is called with to onError on the SummarizationModel held as its
 * receiver.
 */
package com.motorola.aicore.sdk.summarization

import kotlin.jvm.internal.FunctionReference

internal class SummarizationModelClearNotificationsClosure2(receiver: Any?) :
    FunctionReference(1, receiver, SummarizationModel::class.java, "onError", "onError(Ljava/lang/Exception;)V", 0),
    Function1<Exception, Unit> {
    /**
     * The exception is forwarded as is, and the cast needs a SummarizationModel receiver.
     */
    override fun invoke(error: Exception) {
        (this.receiver as SummarizationModel).onError(error)
    }
}
