/*
 * Delivers an Exception to the broker's onError through a one-argument function value, with the
 * broker fixed as the receiver when the object is built.
 */
package com.motorola.aicore.sdk.globalsearch

import kotlin.jvm.internal.FunctionReference

internal class GlobalSearchBrokerObtainAvailableAISearchEnginesMessageClosure2(receiver: Any?) :
    FunctionReference(1,
        receiver,
        GlobalSearchBroker::class.java,
        "onError",
        "onError(Ljava/lang/Exception;)V",
        0),
    (Exception) -> Unit {

    /**
     * Delegates straight to onError.
     */
    override fun invoke(value: Exception) {
        (this.receiver as GlobalSearchBroker).onError(value)
    }
}
