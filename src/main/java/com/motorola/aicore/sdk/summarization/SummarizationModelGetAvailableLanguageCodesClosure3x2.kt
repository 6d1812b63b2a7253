/*
 * Forwards each Exception passed to it to the bound SummarizationModel's onError, leaving the
 * exception unchanged.
 */
package com.motorola.aicore.sdk.summarization

import kotlin.jvm.internal.FunctionReference

internal class SummarizationModelGetAvailableLanguageCodesClosure3x2(receiver: Any?) :
    FunctionReference(1, receiver, SummarizationModel::class.java, "onError", "onError(Ljava/lang/Exception;)V", 0),
    Function1<Exception, Unit> {
    /**
     * The receiver is typed Any?, so this cast is the only place a wrong or null receiver is
     * caught.
     */
    override fun invoke(error: Exception) {
        (this.receiver as SummarizationModel).onError(error)
    }
}
