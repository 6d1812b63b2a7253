package ext

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty

/** A property kept in [prefs] under [key]; see [common.preference]. */
fun <T> preference(
    prefs: SharedPreferences,
    key: String,
    default: T,
    commit: Boolean,
    onChanged: ((T) -> Unit)?,
): ReadWriteProperty<Any?, T> = common.preference(prefs, key, default, commit, onChanged)
