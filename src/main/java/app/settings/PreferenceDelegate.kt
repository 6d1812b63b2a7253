package app.settings

import android.content.SharedPreferences

/**
 * One preference [key] of [prefs], watched until [unregister]: [onChanged] hears each new value.
 */
class PreferenceDelegate(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: String?,
    private val onChanged: ((Any?) -> Unit)?,
) : SharedPreferences.OnSharedPreferenceChangeListener {
    init {
        prefs.registerOnSharedPreferenceChangeListener(this)
    }

    fun get(): String? = prefs.getString(key, defaultValue)

    fun unregister() = prefs.unregisterOnSharedPreferenceChangeListener(this)

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, changedKey: String?) {
        if (changedKey == key) {
            onChanged?.invoke(get())
        }
    }
}

/**
 * Watches the string preference [key] of [prefs]; [onChanged] hears its new values, and its
 * current one at once when [notifyNow] is set.
 */
fun observeStringPreference(
    prefs: SharedPreferences,
    key: String,
    defaultValue: String?,
    notifyNow: Boolean,
    onChanged: ((Any?) -> Unit)?,
): PreferenceDelegate = PreferenceDelegate(prefs, key, defaultValue, onChanged).also {
    if (notifyNow) onChanged?.invoke(it.get())
}
