/*
 * Two message authors; toString gives the lowercase constant name, e.g. "user".
 */
package com.motorola.aicore.sdk.model

enum class Author {
    User,
    Chat;

    override fun toString(): String {
        return name.lowercase()
    }
}
