package live

import android.content.SharedPreferences

/** The live message preferences, opened once at start-up. */
object LivePrefs {
    /**
     * Reading it before start-up assigns it throws UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var prefs: SharedPreferences

    /** The same preferences, under the name the live message views read them by. */
    val sp: SharedPreferences get() = prefs
}
