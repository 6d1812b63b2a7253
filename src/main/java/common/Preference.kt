package common

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in [prefs] under [key], typed by its default. A write is committed at once when
 * [commit] is set, else applied; [onChanged] hears each written value.
 */
fun <T> preference(
    prefs: SharedPreferences,
    key: String,
    defaultValue: T,
    commit: Boolean,
    onChanged: ((T) -> Unit)?,
): ReadWriteProperty<Any?, T> = object : ReadWriteProperty<Any?, T> {
    // The type comes from defaultValue. Only Boolean, Int, Long, Float and String work; another
    // type throws at the String cast, and a null default needs T to be String?.
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (defaultValue) {
        is Boolean -> prefs.getBoolean(key, defaultValue)
        is Int -> prefs.getInt(key, defaultValue)
        is Long -> prefs.getLong(key, defaultValue)
        is Float -> prefs.getFloat(key, defaultValue)
        else -> prefs.getString(key, defaultValue as String?)
    } as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        // This branches on value, not on the default, so writing null stores a null string, which
        // SharedPreferences treats as removing the key.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value as String?)
        }
        // commit writes to disk before returning, and apply writes in the background; either way
        // the in-memory value has changed before onChanged runs.
        if (commit) editor.commit() else editor.apply()
        onChanged?.invoke(value)
    }
}
