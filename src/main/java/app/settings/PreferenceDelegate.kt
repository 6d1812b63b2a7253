package app.settings

import android.content.SharedPreferences

/**
 * One preference [key] of [prefs], watched until [unregister]: [onChanged] hears each new value.
 */
class PreferenceDelegate(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: Any?,
    private val onChanged: ((Any?) -> Unit)?,
) : SharedPreferences.OnSharedPreferenceChangeListener {
    init {
        prefs.registerOnSharedPreferenceChangeListener(this)
    }

    /** The stored value, read as the default's type (an int or a string). */
    fun get(): Any? = if (defaultValue is Int) prefs.getInt(key, defaultValue) else prefs.getString(key, defaultValue as String?)

    fun unregister() = prefs.unregisterOnSharedPreferenceChangeListener(this)

    fun release() = unregister()

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, changedKey: String?) {
        if (changedKey == key) {
            onChanged?.invoke(get())
        }
    }
}

/**
 * Watches the string (or int) preference [key] of [prefs]; [onChanged] hears its new values, and
 * its current one at once when [notifyNow] is set.
 */
fun observeStringPreference(
    prefs: SharedPreferences,
    key: String,
    defaultValue: Any?,
    notifyNow: Boolean,
    onChanged: ((Any?) -> Unit)?,
): PreferenceDelegate = PreferenceDelegate(prefs, key, defaultValue, onChanged).also {
    if (notifyNow) onChanged?.invoke(it.get())
}
