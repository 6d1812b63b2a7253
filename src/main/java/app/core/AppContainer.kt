package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.settings2.MultiProcessPrefs
import com.motorola.stylus.R
import onboarding.Page
import onboarding.ValueProp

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

    /**
     * The same lookup as findActivity.
     */
    @JvmStatic
    fun asActivity(context: Context?): Activity? = findActivity(context)

    /**
     * With attachToParent false, the parent only supplies layout params and the view comes back
     * unattached.
     */
    @JvmStatic
    fun inflate(context: Context, layout: Int, parent: ViewGroup?, attachToParent: Boolean): View =
        LayoutInflater.from(context).inflate(layout, parent, attachToParent)

    /**
     * The stylus tips, shown once when the stylus is in use ([stylus]); the light and the [dark]
     * look are recorded as shown under keys of their own ([ValueProp.spKey]).
     */
    @JvmStatic
    fun tipsSetting(stylus: Boolean, dark: Boolean): ValueProp = ValueProp(
        R.string.stylus_tips_title,
        arrayListOf(
            Page(0, null, 0, R.string.stylus_tips_menu_title, R.string.stylus_tips_menu_summary, 0, null),
            Page(0, null, 0, R.string.stylus_tips_write_title, R.string.stylus_tips_write_summary, 0, null),
        ),
        if (dark) "stylus_tips_shown_dark" else "stylus_tips_shown",
        0x10,
    )

    /** Shows [tips] in the value-prop dialog over whatever is on screen. */
    @JvmStatic
    fun showTips(tips: ValueProp, context: Context) {
        // The class is named by a string, so it must match the declared activity. NEW_TASK is
        // needed because the context need not be an activity.
        context.startActivity(
            Intent().setClassName(context, "com.motorola.stylus.valueprop.BackgroundValuePropDialogActivity")
                .putExtra("key_value_prop", tips)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
