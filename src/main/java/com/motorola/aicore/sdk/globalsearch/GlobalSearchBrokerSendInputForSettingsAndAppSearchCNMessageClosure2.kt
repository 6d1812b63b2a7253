/*
 * Reference to GlobalSearchBroker.onError typed as (Exception) -> Unit, which sends any failure it
 * receives to the bound broker.
 */
package com.motorola.aicore.sdk.globalsearch

import kotlin.jvm.internal.FunctionReference

internal class GlobalSearchBrokerSendInputForSettingsAndAppSearchCNMessageClosure2(receiver: Any?) : FunctionReference(1,
    receiver, GlobalSearchBroker::class.java, "onError", "onError(Ljava/lang/Exception;)V", 0),
    (Exception) -> Unit {
    /**
     * Delegates with no handling of its own.
     */
    override fun invoke(value: Exception) {
        (this.receiver as GlobalSearchBroker).onError(value)
    }
}
