package app.settings

import android.content.ContentResolver

/**
 * The reads and writes of a settings table class (Settings.System, Secure, Global, or the vendor
 * tables that take the same static calls), by the value's type. Booleans are kept as 0 or 1.
 */
enum class DefaultExtra {
    GET_BOOLEAN, GET_INT, GET_LONG, GET_FLOAT, GET_STRING,
    PUT_BOOLEAN, PUT_INT, PUT_LONG, PUT_FLOAT, PUT_STRING;

    /** A read answers the stored value or [value] when none is stored; a write answers its success. */
    fun call(providerClass: Class<*>, resolver: ContentResolver, key: String, value: Any?): Any? {
        val cr = ContentResolver::class.java
        val s = String::class.java
        // Each method is looked up as a static name(ContentResolver, String, ...) and invoked with
        // no receiver.
        fun method(name: String, vararg types: Class<*>) = providerClass.getMethod(name, cr, s, *types)
        return when (this) {
            // The boolean default goes in as 1 or 0; any non-zero stored int reads as true.
            GET_BOOLEAN -> method("getInt", Int::class.java).invoke(null, resolver, key, if (value as Boolean) 1 else 0) != 0
            // value must already be the exact boxed type, or the cast throws before the call.
            GET_INT -> method("getInt", Int::class.java).invoke(null, resolver, key, value as Int)
            GET_LONG -> method("getLong", Long::class.java).invoke(null, resolver, key, value as Long)
            GET_FLOAT -> method("getFloat", Float::class.java).invoke(null, resolver, key, value as Float)
            // getString takes no default, so a missing key answers value.
            GET_STRING -> method("getString").invoke(null, resolver, key) ?: value
            PUT_BOOLEAN -> method("putInt", Int::class.java).invoke(null, resolver, key, if (value as Boolean) 1 else 0)
            PUT_INT -> method("putInt", Int::class.java).invoke(null, resolver, key, value as Int)
            PUT_LONG -> method("putLong", Long::class.java).invoke(null, resolver, key, value as Long)
            PUT_FLOAT -> method("putFloat", Float::class.java).invoke(null, resolver, key, value as Float)
            PUT_STRING -> method("putString", s).invoke(null, resolver, key, value as String?)
        }
    }
}
