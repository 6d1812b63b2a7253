package live

import android.content.SharedPreferences

/** The live message preferences, opened once at start-up. */
object LivePrefs {
    @JvmStatic
    lateinit var prefs: SharedPreferences
}
