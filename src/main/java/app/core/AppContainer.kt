package app.core

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

    /** The activity behind a context, unwrapping context wrappers; null if there is none. */
    @JvmStatic
    fun findActivity(context: Context?): Activity? = og.AppContainer.findActivity(context)

    @JvmStatic
    fun asActivity(context: Context?): Activity? = findActivity(context)

    @JvmStatic
    fun inflate(context: Context, layout: Int, parent: ViewGroup?, attachToParent: Boolean): View =
        LayoutInflater.from(context).inflate(layout, parent, attachToParent)
}
