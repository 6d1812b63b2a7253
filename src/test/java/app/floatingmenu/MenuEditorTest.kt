package app.floatingmenu

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppContextHolder
import app.settings.ComponentKey
import app.settings2.SettingsPrefs
import com.motorola.stylus.R
import com.motorola.stylus.settings.activity.FloatingMenuSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shortcut.NoteManagerShortcut
import shortcut.ScreenshotShortcut
import floatingview.waitFor

@RunWith(RobolectricTestRunner::class)
class MenuEditorTest {
    @Test
    fun aTileTappedInTheAppListIsSavedAfterTheMenuTiles() {
        AppContextHolder.mContext = RuntimeEnvironment.getApplication()
        SettingsPrefs.prefs.edit().putStringSet("settings_array_shortcut",
            setOf("0" + NoteManagerShortcut.NOTE_MANAGER_COMPONENT.flattenToString())).commit()
        val activity = Robolectric.buildActivity(FloatingMenuSettingActivity::class.java).setup().get()
        // the app list loads off the main thread
        val screenshot = waitFor { activity.appList.indexOfFirst { it is ScreenshotShortcut }.takeIf { it >= 0 } }
        val apps = activity.findViewById<RecyclerView>(R.id.app_list)
        waitFor { apps.findViewHolderForAdapterPosition(screenshot) }.itemView.findViewById<View>(R.id.icon).performClick()
        assertEquals(listOf(NoteManagerShortcut.NOTE_MANAGER_COMPONENT, ScreenshotShortcut.SCREENSHOT_COMPONENT),
            (SettingsPrefs.getShortcuts() as List<ComponentKey>).map { it.component })
    }
}
