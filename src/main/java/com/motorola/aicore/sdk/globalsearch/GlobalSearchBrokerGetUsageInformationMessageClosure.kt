/*
 * Function value bound to a GlobalSearchBroker: invoking it with OutputData calls that broker's
 * onResult with the same object.
 */
package com.motorola.aicore.sdk.globalsearch

import com.motorola.aicore.apibridge.dataV1.OutputData
import kotlin.jvm.internal.FunctionReference

internal class GlobalSearchBrokerGetUsageInformationMessageClosure(receiver: Any?) : FunctionReference(1,
    receiver,
    GlobalSearchBroker::class.java,
    "onResult",
    "onResult(Lcom/motorola/aicore/apibridge/dataV1/OutputData;)V",
    0),
    (OutputData) -> Unit {
    /**
     * Any receiver that is not a GlobalSearchBroker makes this cast fail.
     */
    override fun invoke(data: OutputData) {
        (this.receiver as GlobalSearchBroker).onResult(data)
    }
}
