/*
 * Seeds the floating-menu shortcut set the first time the app runs, and on a later start migrates
 * legacy entries in that set. It does this at most once. On the first run the defaults are built
 * in a fixed order, and each entry is encoded as its index followed by the flattened component
 * name. The set is stored together with the settings_init flag. On a later start, while
 * clear_dirty_data is unset, any entry that contains the legacy prefix is rewritten, and the flag
 * is then set.
 */
package com.motorola.stylus.startup

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.startup.Initializer
import app.settings.AppUtil
import app.settings.LogTags
import stylus.notification.SettingsProvider2 as SettingsProvider
import stylus.notification.StylusMode2 as StylusMode
import org.koin.core.context.GlobalContext
import app.settings2.SettingsPrefs
import shortcut.FreeFormCropShortcut
import shortcut.GifMakerShortcut
import shortcut.ImageGenerationAvailability
import shortcut.LegacyShortcutIds
import shortcut.NoteManagerShortcut
import shortcut.ScreenshotShortcut
import shortcut.BellaNixShortcut

class FloatingMenuPreloadShortcutInitializer : Initializer<Int> {

    @SuppressLint("LogNotTimber")
    override fun create(context: Context): Int {
        Log.d(LogTags.TAG, "create FloatingMenuPreloadShortcutInitializer")
        SettingsPrefs.prefs.apply {
            // A missing flag reads as false, so only a start before any seeding builds the
            // defaults.
            val defaultFavorite = !getBoolean("settings_init", false)
            if (defaultFavorite) {
                // The order of add calls matters, because each position becomes the entry's index
                // prefix.
                val defaultValues = ArrayList<ComponentName>().apply {
                    add(LegacyShortcutIds.LEGACY_COMPONENT)
                    add(NoteManagerShortcut.NOTE_MANAGER_COMPONENT)
                    add(ScreenshotShortcut.SCREENSHOT_COMPONENT)
                    // Free-form crop is added only if a system activity resolves its intent.
                    FreeFormCropShortcut().takeIf {
                        context.packageManager.resolveActivity(
                            FreeFormCropShortcut.FREE_FORM_INTENT,
                            PackageManager.MATCH_SYSTEM_ONLY
                        ) != null
                    }?.let { add(FreeFormCropShortcut.FREE_FORM_COMPONENT) }
                    // Sketch and GIF are mutually exclusive. GIF is offered only when image
                    // generation is unavailable and the GIF shortcut's own check passes.
                    if (ImageGenerationAvailability.isImageGenerationAvailable(context)) {
                        add(BellaNixShortcut.SKETCH_COMPONENT)
                    } else {
                        GifMakerShortcut().takeIf { it.isAvailable(context) }
                            ?.let { add(GifMakerShortcut.GIF_COMPONENT) }
                    }
                    // Handwriting is listed only when the stylus mode is not NONE.
                    AppUtil.HANDWRITING_COMPONENT.takeIf {
                        GlobalContext.get().get<SettingsProvider>().getStylusMode() != StylusMode.NONE
                    }?.let { add(it) }
                }.mapIndexed { i, componentName -> i.toString() + componentName.flattenToString() }.toHashSet()
                putStringSet("settings_array_shortcut", defaultValues)
                // The flag is written in the same apply as the set, so the defaults are seeded
                // only once.
                putBoolean("settings_init", true)
                apply()
            } else if (!getBoolean("clear_dirty_data", false)) {
                // With no stored set this is null: newSet stays empty, isDirty stays false, and
                // nothing is rewritten.
                val oldSet = getStringSet("settings_array_shortcut", null)
                var isDirty = false
                val newSet = HashSet<String>()
                oldSet?.let {
                    oldSet.forEach { old ->
                        if (old.contains(LegacyShortcutIds.LEGACY_PREFIX)) {
                            // replace swaps every occurrence of the prefix within the entry, not
                            // only the first one.
                            newSet.add(old.replace(LegacyShortcutIds.LEGACY_PREFIX, LegacyShortcutIds.LEGACY_REPLACEMENT))
                            isDirty = true
                        } else {
                            newSet.add(old)
                        }
                    }
                }
                // The set is rewritten only if some entry changed. The flag is set in both cases,
                // so the scan happens only once.
                if (isDirty) putStringSet("settings_array_shortcut", newSet)
                putBoolean("clear_dirty_data", true)
                apply()
            }
        }
        return 0
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // StylusManagerInitializer must run first so the SettingsProvider has been started before
        // its stylus mode is read.
        return listOf(SpInitializer::class.java, StylusManagerInitializer::class.java)
    }
}
