package app.settings

import app.settings2.SettingsPrefs
import kotlin.reflect.KProperty

/**
 * A flag read from the app's preferences under [key], typed by its default. [previewValue] is
 * the value the flag is meant to take in preview builds; [defaultValue] is read back when the key
 * holds nothing.
 */
class NoteRecorder<T>(val key: String, val previewValue: T, val defaultValue: T) {
    /**
     * The property is not used; only key and defaultValue decide.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = getValue(property)

    @Suppress("UNCHECKED_CAST")
    fun getValue(property: KProperty<*>): T {
        val prefs = SettingsPrefs.prefs
        // The default's type picks the getter; a null or other type answers the default unread.
        return when (val default = defaultValue) {
            is Boolean -> prefs.getBoolean(key, default)
            is Int -> prefs.getInt(key, default)
            is Long -> prefs.getLong(key, default)
            is Float -> prefs.getFloat(key, default)
            is String -> prefs.getString(key, default)
            else -> default
        } as T
    }
}

