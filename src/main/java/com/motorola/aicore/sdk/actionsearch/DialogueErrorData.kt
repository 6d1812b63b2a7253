/*
 * Carries an error's numeric status and type, with an optional message.
 */
package com.motorola.aicore.sdk.actionsearch

data class DialogueErrorData(
    val status: Int,
    val type: Int,
    val msg: String? = null
)
