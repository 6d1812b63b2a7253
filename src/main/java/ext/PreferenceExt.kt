package ext

import android.content.SharedPreferences
import util.PreferenceDelegate

/** A property kept in [prefs] under [key]; see [PreferenceDelegate]. */
fun <T> preference(
    prefs: SharedPreferences,
    key: String,
    default: T,
    commit: Boolean,
    onChanged: ((T) -> Unit)?,
): PreferenceDelegate<T> = PreferenceDelegate(prefs, key, default, commit, onChanged)
