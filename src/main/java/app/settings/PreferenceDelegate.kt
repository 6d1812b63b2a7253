package app.settings

import android.content.SharedPreferences

/** Reads one preference of [prefs] as its type, or [defaultValue] when it is unset. */
fun interface PreferenceReader {
    fun read(prefs: SharedPreferences, key: String, defaultValue: Any?): Any?
}

/**
 * One preference [key] of [prefs], watched until [unregister]: [value] follows it, read through
 * [reader], and [callback] hears each new value. Its fields are the ones that
 * app.stylus.PrefChangeListener's default kind (this watcher's body there) reads.
 */
class PreferenceDelegate(
    @JvmField val prefs: SharedPreferences,
    @JvmField val key: String,
    @JvmField val defaultValue: Any?,
    @JvmField val reader: PreferenceReader,
    @JvmField val callback: ((Any?) -> Unit)?,
) : SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set before init registers the listener, so it holds the stored value from the start.
     */
    @JvmField
    var value: Any? = reader.read(prefs, key, defaultValue)

    init {
        // SharedPreferences keeps listeners weakly; the owner must hold this object to keep
        // hearing changes.
        prefs.registerOnSharedPreferenceChangeListener(this)
    }

    /** The stored value, read again. */
    fun get(): Any? = reader.read(prefs, key, defaultValue)

    fun unregister() = prefs.unregisterOnSharedPreferenceChangeListener(this)

    fun release() = unregister()

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, changedKey: String?) {
        // Changes to other keys of the same prefs arrive here too and are ignored.
        if (changedKey == key) {
            value = get()
            callback?.invoke(value)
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
): PreferenceDelegate = PreferenceDelegate(prefs, key, defaultValue, { p, k, d ->
    if (d is Int) p.getInt(k, d) else p.getString(k, d as String?)
}, onChanged).also {
    // notifyNow hands over the value already read; no second read is made.
    if (notifyNow) onChanged?.invoke(it.value)
}
