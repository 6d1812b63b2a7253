package app.core

import android.content.Context
import app.settings2.MultiProcessPrefs

/**
 * App helpers under one name. (Callers reach Koin's global context through this name too:
 * `getInstance()`/`getComponent()` are org.koin.core.context.GlobalContext.)
 */
object AppContainer {
    /** One MultiProcessPrefs per preferences file, shared by the whole process. */
    @JvmStatic
    fun getPreferences(context: Context, name: String): MultiProcessPrefs =
        MultiProcessPrefs.instances.computeIfAbsent(name) { MultiProcessPrefs(context.applicationContext, name) } as MultiProcessPrefs
}
