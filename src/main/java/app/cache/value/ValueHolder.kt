/*
 * Holds one string, decoded once at construction, and compares, hashes and prints objects by that
 * string alone.
 */
package app.cache.value

import kotlin.jvm.internal.d_2
import reflection.ValueDecoder

class ValueHolder(raw: d_2): ValueSource {

    override val value: String = ValueDecoder.decode(raw)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so a subclass never equals a ValueHolder.
        if (other?.javaClass != javaClass) return false
        other as ValueHolder
        return (value == other.value)
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "q:'$value'"
}
