package com.motorola.aicore.sdk.pkb

// Forwards errors to the bound PersonalKnowledgeBase.onError.
internal class PersonalKnowledgeBaseSavePkbDataClosure2(private val receiver: Any) : (Exception) -> Unit {
    /**
     * The cast happens per call, so a wrong receiver fails only when an error arrives.
     */
    override fun invoke(p0: Exception) {
        (receiver as PersonalKnowledgeBase).onError(p0)
    }
}
