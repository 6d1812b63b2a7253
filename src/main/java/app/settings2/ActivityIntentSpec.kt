/*
 * Holds two names for an activity intent, the second defaulting to "action", and picks the main
 * activity component from a boolean resource.
 */
package app.settings2

import android.content.Context

import com.motorola.stylus.R

import org.koin.core.context.GlobalContext

abstract class ActivityIntentSpec(val primaryName: String, val secondaryName: String) {

    constructor(primaryName: String) : this(primaryName, "action")

    companion object {
        // Evaluated once when the class loads, so Koin's global context must already provide a
        // Context.
        @JvmField
        val MAIN_ACTIVITY_COMPONENT: String = if (GlobalContext.get().get<Context>().resources.getBoolean(R.bool.support_v6_p1_features)) {
            "com.motorola.stylus/com.motorola.stylus.MergedNotesActivity"
        } else {
            "com.motorola.stylus/com.motorola.stylus.DrawNoteActivity"
        }
    }
}
