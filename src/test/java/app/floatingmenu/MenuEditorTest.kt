package app.floatingmenu

import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppContextHolder
import app.settings.ComponentKey
import app.settings2.SettingsPrefs
import com.motorola.stylus.R
import com.motorola.stylus.StylusService
import com.motorola.stylus.settings.activity.FloatingMenuSettingActivity
import com.motorola.stylussdk.ActiveStylusProxy
import floatingview.FloatMenuAdapter
import floatingview.FloatingViewManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import shortcut.NoteManagerShortcut
import shortcut.ScreenshotShortcut
import floatingview.waitFor

@RunWith(RobolectricTestRunner::class)
class MenuEditorTest {
    @Test
    fun aTileTappedInTheAppListIsLaidOutInItsSlotAndShowsInTheMenuAtTheNextPullOut() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.mContext = app
        Settings.Global.putInt(app.contentResolver, "device_provisioned", 1)
        SettingsPrefs.prefs.edit().putStringSet("settings_array_shortcut",
            setOf("0" + NoteManagerShortcut.NOTE_MANAGER_COMPONENT.flattenToString()))
            .putBoolean("stylus_ever_attached_since_reboot", true).commit()
        ActiveStylusProxy.attach()
        Robolectric.buildService(StylusService::class.java).create()
        val activity = Robolectric.buildActivity(FloatingMenuSettingActivity::class.java).setup().get()
        // the app list loads off the main thread
        val screenshot = waitFor { activity.appList.indexOfFirst { it is ScreenshotShortcut }.takeIf { it >= 0 } }
        val apps = activity.findViewById<RecyclerView>(R.id.app_list)
        waitFor { apps.findViewHolderForAdapterPosition(screenshot) }.itemView.findViewById<View>(R.id.icon).performClick()
        assertEquals(listOf(NoteManagerShortcut.NOTE_MANAGER_COMPONENT, ScreenshotShortcut.SCREENSHOT_COMPONENT),
            (SettingsPrefs.getShortcuts() as List<ComponentKey>).map { it.component })
        // the next layout shows the tile in the second of the six slots
        val slots = activity.findViewById<RecyclerView>(R.id.added_shortcuts)
        waitFor { (slots.findViewHolderForAdapterPosition(1) as EditableAppViewHolder).takeIf { it.pinned } }

        // the pen's next pull-out opens the menu with the tile
        ActiveStylusProxy.detach()
        val menu = waitFor { GlobalContext.get().get<FloatingViewManager>().menuView?.takeIf { it.isAttachedToWindow } }
        val tiles = menu.findViewById<RecyclerView>(R.id.recycler_view).adapter as FloatMenuAdapter
        assertTrue(tiles.items.any { it is ScreenshotShortcut })
        ActiveStylusProxy.attach()
    }
}
