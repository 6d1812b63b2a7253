/*
 * Exposes GlobalSearchBroker.onResult as an (OutputData) -> Unit, so the broker receives every
 * result passed to this value.
 */
package com.motorola.aicore.sdk.globalsearch

import com.motorola.aicore.apibridge.dataV1.OutputData
import kotlin.jvm.internal.FunctionReference

internal class GlobalSearchBrokerSendInputClosure(receiver: Any?) : FunctionReference(1,
    receiver, GlobalSearchBroker::class.java, "onResult",
    "onResult(Lcom/motorola/aicore/apibridge/dataV1/OutputData;)V", 0),
    (OutputData) -> Unit {
    /**
     * Forwards the result with no transformation.
     */
    override fun invoke(data: OutputData) {
        (this.receiver as GlobalSearchBroker).onResult(data)
    }
}
