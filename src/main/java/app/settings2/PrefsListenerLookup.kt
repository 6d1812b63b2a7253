/*
 * Depending on tempKey, either creates an SpChangeListener for a named preferences file or opens
 * that file and registers a cached change listener on it.
 */
package app.settings2

import android.content.SharedPreferences

import com.motorola.aicore.sdk.informationextraction.schema.SwitchFunction
import com.motorola.stylus.settings.SpProvider

class PrefsListenerLookup(val provider: SpProvider, val prefsName: String, val tempKey: Int) : (String) -> Any {

    override fun invoke(name: String): Any {
        when (tempKey) {
            0 -> {
                return SpChangeListener(provider, prefsName)
            }
            else -> {
                // Mode 0 is Context.MODE_PRIVATE; the !! throws when the provider has no context.
                val sharedPreferences = provider.context!!.getSharedPreferences(prefsName, 0)
                // computeIfAbsent builds at most one listener per file name through a selector-0
                // lookup, so repeated calls reuse the cached instance.
                val listener = provider.bundleCache.computeIfAbsent(prefsName, SwitchFunction(9, PrefsListenerLookup(provider, prefsName, 0)))
                sharedPreferences.registerOnSharedPreferenceChangeListener(listener as SharedPreferences.OnSharedPreferenceChangeListener)
                return sharedPreferences
            }
        }
    }
}
