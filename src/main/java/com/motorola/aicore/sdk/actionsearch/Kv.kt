/*
 * Pairs a string key with a nullable value and an Int type, default 0.
 */
package com.motorola.aicore.sdk.actionsearch

data class Kv(
    val key: String,
    val value: String?,
    val type: Int = 0
)
