/*
 * Holds one dialogue reply: its type, an entry list that defaults to empty, optional response text
 * and a status.
 */
package com.motorola.aicore.sdk.actionsearch

data class DialogueData (
    val type: String,
    val data: List<ActionKBData> = emptyList(),
    val response: String? = null,
    val status: Int
)
