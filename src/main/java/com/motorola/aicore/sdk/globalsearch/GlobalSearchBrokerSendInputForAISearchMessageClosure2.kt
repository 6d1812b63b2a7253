/*
 * Function value that routes each Exception to onError of the GlobalSearchBroker passed as the
 * receiver when it was constructed.
 */
package com.motorola.aicore.sdk.globalsearch

import kotlin.jvm.internal.FunctionReference

internal class GlobalSearchBrokerSendInputForAISearchMessageClosure2(receiver: Any?) : FunctionReference(1,
    receiver, GlobalSearchBroker::class.java, "onError", "onError(Ljava/lang/Exception;)V", 0),
    (Exception) -> Unit {
    /**
     * Delegates straight to the broker.
     */
    override fun invoke(value: Exception) {
        (this.receiver as GlobalSearchBroker).onError(value)
    }
}
