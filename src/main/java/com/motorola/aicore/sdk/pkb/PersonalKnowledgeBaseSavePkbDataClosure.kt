/*
 * Adapts a PersonalKnowledgeBase into a plain (OutputData) -> Unit function value.
 */
package com.motorola.aicore.sdk.pkb

import com.motorola.aicore.apibridge.dataV1.OutputData

// Forwards results to the bound PersonalKnowledgeBase.onPkbDataResult.
internal class PersonalKnowledgeBaseSavePkbDataClosure(private val receiver: Any) : (OutputData) -> Unit {
    /**
     * The cast runs per call, so a wrong receiver type fails here with ClassCastException.
     */
    override fun invoke(p0: OutputData) {
        (receiver as PersonalKnowledgeBase).onPkbDataResult(p0)
    }
}
