package support

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import org.koin.core.context.GlobalContext
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A flag read from the app's default preferences under [key]; [defaultValue] while the key is
 * unset or the app isn't started. [previewValue] is what a preview build would show.
 */
class SettingDelegate<T>(val key: String, val previewValue: T, val defaultValue: T) : ReadOnlyProperty<Any?, T> {
    fun getValue(property: KProperty<*>): T = read()

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = read()

    @Suppress("UNCHECKED_CAST")
    private fun read(): T {
        val context = GlobalContext.getOrNull()?.getOrNull<Context>() ?: return defaultValue
        val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        if (!prefs.contains(key)) return defaultValue
        return when (val value = defaultValue) {
            is Boolean -> prefs.getBoolean(key, value)
            is Int -> prefs.getInt(key, value)
            is Long -> prefs.getLong(key, value)
            is Float -> prefs.getFloat(key, value)
            is String -> prefs.getString(key, value)
            else -> value
        } as T
    }
}

fun <T> setting(key: String, previewValue: T, defaultValue: T): SettingDelegate<T> =
    SettingDelegate(key, previewValue, defaultValue)
