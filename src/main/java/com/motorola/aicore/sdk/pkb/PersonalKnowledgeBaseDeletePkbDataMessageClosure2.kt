package com.motorola.aicore.sdk.pkb

// Forwards errors to the bound PersonalKnowledgeBase.onError.
internal class PersonalKnowledgeBaseDeletePkbDataMessageClosure2(private val receiver: Any) : (Exception) -> Unit {
    /**
     * The receiver is typed Any, so a receiver that is not a PersonalKnowledgeBase fails here with
     * ClassCastException.
     */
    override fun invoke(p0: Exception) {
        (receiver as PersonalKnowledgeBase).onError(p0)
    }
}
