/*
 * Immutable chat message: its author, its text and one numeric timestamp or ID.
 */
package com.motorola.aicore.sdk.model

data class Message(
    val author: Author,
    val content: String,
    val timeStampOrID: Long
)
