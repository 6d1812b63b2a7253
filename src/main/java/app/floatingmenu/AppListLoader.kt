package app.floatingmenu

import android.content.ComponentName
import app.comparators.ShortcutComparator
import app.launcher.ComponentRegistry
import app.settings2.StylusSettingsViewModel
import shortcut.ShortcutHeader
import com.motorola.stylus.settings.activity.FloatingMenuSettingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import shortcut.ShortcutItem

/**
 * Handles loading of the shortcut/app list for FloatingMenuSettingActivity.
 *
 * Responsibilities:
 * - Collect available components and secondary shortcuts
 * - Build the app list (headers + items)
 * - Restore "added" shortcuts via ComponentRegistry
 * - Update adapters + visibility state
 */
class AppListLoader(private val activity: FloatingMenuSettingActivity) {

    suspend fun load() {

        // --- Initial UI state ---
        FloatingMenuSettingActivity.updateVisibility(activity, true)

        // Both lists are cleared first so a repeated load never duplicates entries.
        activity.appList.clear()
        activity.addedShortcuts.clear()

        // --- Collect sources ---
        val shortcuts = withContext(Dispatchers.IO) {
            HashMap<ComponentName, ShortcutItem>().also { ComponentRegistry.loadIconForEach(activity, it) }
        }

        // The components section comes before the secondary section in appList, each preceded by
        // its header, so adapter positions depend on this order.
        val components = ComponentRegistry.loadComponents(activity)

        // --- Build list ---
        val list = activity.appList

        // Section: Components
        list.add(ShortcutHeader(true))

        // Sorting copies of the map values leaves the source maps untouched.
        val sortedComponents = ArrayList(components.values)
        sortedComponents.sortWith(ShortcutComparator(activity))
        list.addAll(sortedComponents)

        // Section: Secondary
        list.add(ShortcutHeader(false))

        val sortedShortcuts = ArrayList(shortcuts.values)
        sortedShortcuts.sortWith(ShortcutComparator(activity))
        list.addAll(sortedShortcuts)

        // --- Restore selected shortcuts ---
        activity.addedShortcuts.addAll(
            ComponentRegistry.getVisibleItems(activity, shortcuts)
        )

        // --- Update UI ---
        activity.shortcutAdapter.notifyDataSetChanged()
        activity.appListAdapter.notifyDataSetChanged()

        activity.wasShortcutsEdited = activity.appList.isNotEmpty()

        // The short 50 ms pause lets the adapters apply their updates before the loading state is
        // switched off.
        delay(50)

        FloatingMenuSettingActivity.updateVisibility(activity, false)

        // --- Update enabled state ---
        val enabled = GlobalContext.get().get<StylusSettingsViewModel>().posDefaultUnlocked
        FloatingMenuSettingActivity.setViewTreeEnabled(activity.content, enabled)
    }
}
