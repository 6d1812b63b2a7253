package prefs

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The metrics client's settings ("environment", "logging_enabled", "token" and "server_url"),
 * kept in the same preferences as its stored events.
 */
class PreferencesProvider(private val context: Context) {
    @JvmField
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun preferences(): SharedPreferences =
        context.getSharedPreferences("metric_preference", Context.MODE_PRIVATE)

    companion object {
        /** The one provider of the app, made by the metrics SettingsProvider on first use. */
        @JvmField
        var instance: PreferencesProvider? = null
    }
}
