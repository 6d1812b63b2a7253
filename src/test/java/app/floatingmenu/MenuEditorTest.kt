/*
 * Drives the floating menu settings screen against the stylus service. One test taps an app in the
 * list to add it as a tile; the other long-presses a tile and drags it to a new slot. Both then
 * detach the pen so the floating menu opens, and they check that the menu shows the saved tiles in
 * the saved order. Each test seeds the shortcut preferences, attaches the pen, creates
 * StylusService and uses waitFor for work done off the main thread.
 */
package app.floatingmenu

import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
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
import org.robolectric.shadows.ShadowLooper
import shortcut.FloatingMenuShortcut
import shortcut.NoteManagerShortcut
import shortcut.ScreenshotShortcut
import floatingview.waitFor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MenuEditorTest {
    @Test
    fun aTileTappedInTheAppListIsLaidOutInItsSlotAndShowsInTheMenuAtTheNextPullOut() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.mContext = app
        // Marks the device as set up in Settings.Global before the service and the activity start.
        Settings.Global.putInt(app.contentResolver, "device_provisioned", 1)
        // Saved shortcuts are a string set, so each entry carries its slot index before the
        // flattened component name; "0" puts the note manager in the first slot.
        SettingsPrefs.prefs.edit().putStringSet("settings_array_shortcut",
            setOf("0" + NoteManagerShortcut.NOTE_MANAGER_COMPONENT.flattenToString()))
            .putBoolean("stylus_ever_attached_since_reboot", true).commit()
        // The pen is attached before the service is created, and stylus_ever_attached_since_reboot
        // is already true, so the later detach counts as a pull-out.
        ActiveStylusProxy.attach()
        Robolectric.buildService(StylusService::class.java).create()
        val activity = Robolectric.buildActivity(FloatingMenuSettingActivity::class.java).setup().get()
        // the app list loads off the main thread
        val screenshot = waitFor { activity.appList.indexOfFirst { it is ScreenshotShortcut }.takeIf { it >= 0 } }
        val apps = activity.findViewById<RecyclerView>(R.id.app_list)
        // waitFor keeps trying until the view holder for the screenshot row exists; a click on its
        // icon then adds the tile.
        waitFor { apps.findViewHolderForAdapterPosition(screenshot) }.itemView.findViewById<View>(R.id.icon).performClick()
        // The tapped app goes after the one saved tile, so the saved list becomes the note
        // manager, then the screenshot.
        assertEquals(listOf(NoteManagerShortcut.NOTE_MANAGER_COMPONENT, ScreenshotShortcut.SCREENSHOT_COMPONENT),
            (SettingsPrefs.getShortcuts() as List<ComponentKey>).map { it.component })
        // the next layout shows the tile in the second of the six slots
        val slots = activity.findViewById<RecyclerView>(R.id.added_shortcuts)
        // Waits until the view holder in slot 1 reports pinned, which the saved list above does
        // not show.
        waitFor { (slots.findViewHolderForAdapterPosition(1) as EditableAppViewHolder).takeIf { it.pinned } }

        // the pen's next pull-out opens the menu with the tile
        ActiveStylusProxy.detach()
        val menu = waitFor { GlobalContext.get().get<FloatingViewManager>().menuView?.takeIf { it.isAttachedToWindow } }
        val tiles = menu.findViewById<RecyclerView>(R.id.recycler_view).adapter as FloatMenuAdapter
        assertTrue(tiles.items.any { it is ScreenshotShortcut })
        ActiveStylusProxy.attach()
    }

    @Test
    fun aTileDraggedOverAnotherTakesItsPlaceAndTheMenuShowsTheNewOrderAtTheNextPullOut() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.mContext = app
        Settings.Global.putInt(app.contentResolver, "device_provisioned", 1)
        val saved = listOf(NoteManagerShortcut.NOTE_MANAGER_COMPONENT, ScreenshotShortcut.SCREENSHOT_COMPONENT,
            FloatingMenuShortcut.FLOATING_MENU_COMPONENT)
        // Indexes 0 to 2 keep the saved order through the unordered set.
        SettingsPrefs.prefs.edit().putStringSet("settings_array_shortcut",
            saved.mapIndexed { i, it -> "$i" + it.flattenToString() }.toSet())
            .putBoolean("stylus_ever_attached_since_reboot", true).commit()
        ActiveStylusProxy.attach()
        Robolectric.buildService(StylusService::class.java).create()
        val activity = Robolectric.buildActivity(FloatingMenuSettingActivity::class.java).setup().get()
        val slots = activity.findViewById<RecyclerView>(R.id.added_shortcuts)
        val first = waitFor { slots.findViewHolderForAdapterPosition(0)?.itemView }
        val third = waitFor { (slots.findViewHolderForAdapterPosition(2) as EditableAppViewHolder).takeIf { it.pinned } }.itemView

        // a long press picks the third tile up; a drag to the left drops it over the first, two slots away
        val x = third.left + third.width / 2f
        val y = third.top + third.height / 2f
        val down = SystemClock.uptimeMillis()
        // Every touch goes to the RecyclerView itself and shares the same down time; one second of
        // looper time after the down lets the long press fire.
        slots.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // This works out to first.left. With third.left 400 and width 200, x is 500 and over is
        // 500 + 0 - 400 - 100 = 0, the first tile's left edge, where the drop lands.
        val over = x + first.left - third.left - third.width / 2f
        // the first move only hands the gesture to the drag
        for (to in listOf(x - 10, over)) {
            slots.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, to, y, 0))
        }
        slots.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, over, y, 0))
        // Dropping the third tile on the first moves it to the front and shifts the other two one
        // slot to the right.
        val order = listOf(saved[2], saved[0], saved[1])
        assertEquals(order, (SettingsPrefs.getShortcuts() as List<ComponentKey>).map { it.component })

        // the pen's next pull-out opens the menu in that order
        ActiveStylusProxy.detach()
        val menu = waitFor { GlobalContext.get().get<FloatingViewManager>().menuView?.takeIf { it.isAttachedToWindow } }
        val tiles = menu.findViewById<RecyclerView>(R.id.recycler_view).adapter as FloatMenuAdapter
        // The componentName2 of each menu tile is compared with the saved order, so the menu must
        // follow the drag as well.
        assertEquals(order, tiles.items.map { it.componentName2 })
        ActiveStylusProxy.attach()
    }
}
