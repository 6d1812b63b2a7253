/*
 * A delegate for a non-null property that cannot be given a value at construction: reads throw
 * IllegalStateException naming the property until the first write stores a value, and every later
 * write replaces it.
 */
package app.property

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NotNullProperty : ReadWriteProperty<Any?, Any> {
    @JvmField
    var value: Any? = null
    override fun getValue(thisRef: Any?, property: KProperty<*>): Any {
        return value ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")

    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any) {
        this.value = value
    }

    override fun toString(): String = "NotNullProperty(${if (value != null) "value=$value" else "value not initialized yet"})"
}
