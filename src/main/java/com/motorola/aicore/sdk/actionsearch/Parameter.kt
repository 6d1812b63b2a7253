/*
 * Describes a named parameter; every field has a default, and only value can change.
 */
package com.motorola.aicore.sdk.actionsearch

data class Parameter(
    val name: String = "",
    val desc: String = "",
    val type: String = "",
    val required: Boolean = false,
    var value: String = ""
)
