/*
 * Builds a map of shortcut tiles keyed by ComponentName, made of fixed built-in entries plus this
 * user's launcher apps, and resolves the user's saved shortcut list against it. getVisibleItems
 * fills the launcher tiles through CoroutineBuilders.runOnIO unless a map is passed in.
 * loadItemsOnIO then adds the built-ins, which replace launcher entries for the same component,
 * and keeps only the saved keys that match. checkNotePinned turns an empty result into a
 * NoneAction when a preference allows it.
 */
package app.launcher

import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.os.Process
import app.settings.ComponentKey
import org.koin.core.context.GlobalContext
import app.ai.helper.CoroutineBuilders
import app.settings.AppUtil
import app.settings2.SettingsPrefs
import shortcut.FloatingMenuShortcut
import shortcut.LauncherAppShortcut
import shortcut.CalculatorShortcut
import shortcut.FreeFormCropShortcut
import shortcut.GifMakerShortcut
import shortcut.ImageGenerationAvailability
import shortcut.NoneAction
import shortcut.NoteManagerShortcut
import shortcut.ScreenshotShortcut
import shortcut.ShortcutItem
import shortcut.BellaNixShortcut
import stylus.notification.SettingsProvider2
import stylus.notification.StylusMode2

object ComponentRegistry {
    @JvmStatic
    fun loadComponents(context: Context): HashMap<ComponentName, ShortcutItem> {
        val map = HashMap<ComponentName, ShortcutItem>()
        val activityComponent = FloatingMenuShortcut.FLOATING_MENU_COMPONENT
        // getActivityInfo throws PackageManager.NameNotFoundException for a missing activity, and
        // nothing here catches it, so loadComponents fails as a whole.
        map.put(activityComponent, FloatingMenuShortcut(context.packageManager.getActivityInfo(activityComponent, 0)))
        val noteManagerComponent = NoteManagerShortcut.NOTE_MANAGER_COMPONENT
        map.put(noteManagerComponent, NoteManagerShortcut(context.packageManager.getActivityInfo(noteManagerComponent, 0)))
        map.put(ScreenshotShortcut.SCREENSHOT_COMPONENT, ScreenshotShortcut())
        // Added only when a system app can handle the free-form intent.
        val freeFormCrop = FreeFormCropShortcut().takeIf {
            context.packageManager.resolveActivity(FreeFormCropShortcut.FREE_FORM_INTENT, PackageManager.MATCH_SYSTEM_ONLY) != null
        }
        if (freeFormCrop != null) map.put(FreeFormCropShortcut.FREE_FORM_COMPONENT, freeFormCrop)
        val sketchComponent = BellaNixShortcut.SKETCH_COMPONENT
        if (ImageGenerationAvailability.isImageGenerationAvailable(context)) {
            map.put(sketchComponent, BellaNixShortcut(context.packageManager.getActivityInfo(sketchComponent, 0)))
        }
        val gifMaker = GifMakerShortcut().takeIf { it.isAvailable(context) }
        if (gifMaker != null) map.put(GifMakerShortcut.GIF_COMPONENT, gifMaker)
        // The handwriting tile needs a stylus mode other than NONE and a package with no launcher
        // activity of its own. runCatching swallows lookup failures so that the map is still
        // returned.
        if (GlobalContext.get().get<SettingsProvider2>().getStylusMode() != StylusMode2.NONE) {
            runCatching {
                val handwritingComponent = AppUtil.HANDWRITING_COMPONENT
                val packageName = handwritingComponent.packageName
                if (!AppUtil.hasLauncherActivity(context, packageName)) {
                    map.put(handwritingComponent, CalculatorShortcut(context.packageManager.getActivityInfo(handwritingComponent, 0)))
                }
            }
        }
        return map
    }

    fun loadItemsOnIO(context: Context, map: HashMap<ComponentName, ShortcutItem>): List<ShortcutItem> {
        // apply changes the caller's map in place.
        val components = map.apply { putAll(loadComponents(context)) }
        val shortcuts = (SettingsPrefs.getShortcuts() as List<ComponentKey?>).filterNotNull()
        return ArrayList<ShortcutItem>().apply {
            shortcuts.forEach { key ->
                val item = components[key.component]
                // The saved order is kept; a key is dropped when its component is not in the map
                // or when key.count differs from the hash code of the item's user handle.
                if (item != null && item.userHandle.hashCode() == key.count) add(item)
            }
        }
    }

    suspend fun getVisibleItems(context: Context, map: HashMap<ComponentName, ShortcutItem>? = null): List<ShortcutItem> {
        val loaded = map ?: CoroutineBuilders.runOnIO {
            val result = HashMap<ComponentName, ShortcutItem>()
            loadIconForEach(context, result)
            result
        }
        return loadItemsOnIO(context, loaded)
    }

    /** Puts every launcher activity of this user but the desk ones into [map] as a launcher app tile. */
    fun loadIconForEach(context: Context, map: HashMap<ComponentName, ShortcutItem>) {
        val launcherApps = context.getSystemService(LauncherApps::class.java)
        launcherApps.getActivityList(null, Process.myUserHandle())
            .filterNot { DESK_ACTIVITIES.contains(it.componentName.flattenToString()) }
            .forEach { map.put(it.componentName, LauncherAppShortcut(it)) }
    }

    suspend fun checkNotePinned(context: Context): ShortcutItem? {
        // Returns NoneAction only when nothing is visible and the preference is true; in every
        // other case it returns null.
        if (getVisibleItems(context).isEmpty() &&
            SettingsPrefs.getBoolean2("check_note_is_pinned", false)
        ) {
            return NoneAction()
        }
        return null
    }

    /**
     * Flattened component names that loadIconForEach leaves out of the launcher tiles.
     */
    val DESK_ACTIVITIES = listOf(
        "com.motorola.systemui.desk/com.motorola.taskbar.bar.ExternalModeChooserActivity",
        "com.motorola.systemui.desk/com.motorola.taskbar.onboard.OnBoardActivity"
    )

}
