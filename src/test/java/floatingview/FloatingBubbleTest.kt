package floatingview

import android.content.ComponentName
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppContextHolder
import app.settings.StylusTipManager
import app.settings2.SettingsPrefs
import com.motorola.stylus.R
import com.motorola.stylus.StylusService
import com.motorola.stylus.manager.NoteManagerActivity
import com.motorola.stylussdk.ActiveStylusProxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shortcut.NoteManagerShortcut
import shortcut.ScreenshotShortcut
import shortcut.ShortcutItem

@RunWith(RobolectricTestRunner::class)
class FloatingBubbleTest {
    @Test
    fun pulledOutPenOpensTheMenuWhichFoldsIntoTheBubble() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Global.putInt(app.contentResolver, "device_provisioned", 1)
        AppContextHolder.mContext = app
        // the pen has been in its slot since the boot (the boot receiver recorded it); the menu
        // holds the default tiles that the start seeded
        SettingsPrefs.prefs.edit().putBoolean("stylus_ever_attached_since_reboot", true).commit()
        ActiveStylusProxy.attach()
        Robolectric.buildService(StylusService::class.java).create()
        shadowOf(Looper.getMainLooper()).idle()
        val manager = GlobalContext.get().get<FloatingViewManager>()
        assertNull(manager.menuView)

        // the pen comes out: the menu opens at the bubble's place (its tiles load off the main thread)
        ActiveStylusProxy.detach()
        val menu = waitFor { manager.menuView?.takeIf { it.isAttachedToWindow } }
        // once the menu has come in, its first show points at the settings tile with a tip
        waitFor { StylusTipManager.tipView?.takeIf { it.isAttachedToWindow } }
        // the tiles' panel fills the menu's window from its top
        assertEquals(0f, menu.findViewById<View>(R.id.float_panel).y)
        // the screenshot tile folds the menu into the bubble and, once the menu is gone, starts
        // the screenshot app
        tapTile(menu) { it is ScreenshotShortcut }
        val bubble = waitFor { manager.bubbleView?.takeIf { it.isAttachedToWindow && !menu.isAttachedToWindow } }
        assertTrue(ScreenshotShortcut.SCREENSHOT_COMPONENT in started())
        // the bubble's click opens the menu again; the note manager's tile starts the note list
        // (and no second screenshot)
        bubble.performClick()
        waitFor { menu.takeIf { it.isAttachedToWindow && !bubble.isAttachedToWindow } }
        tapTile(menu) { it is NoteManagerShortcut }
        waitFor { bubble.takeIf { it.isAttachedToWindow } }
        val started = started()
        assertTrue(ComponentName(app, NoteManagerActivity::class.java) in started)
        assertFalse(ScreenshotShortcut.SCREENSHOT_COMPONENT in started)

        ActiveStylusProxy.attach()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(manager.bubbleView)
        assertNull(manager.menuView)
    }

    // the components started since the last look (the stylus tips come and go beside them)
    private fun started() =
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.map { it.component }.toList()

    private fun tapTile(menu: FloatingMenu, which: (ShortcutItem) -> Boolean) {
        val tiles = menu.findViewById<RecyclerView>(R.id.recycler_view)
        val at = (tiles.adapter as FloatMenuAdapter).items.indexOfFirst(which)
        waitFor { tiles.findViewHolderForAdapterPosition(at) }.itemView.performClick()
    }
}

/** Turns the main looper in 50 ms steps until `found` answers. */
internal fun <T : Any> waitFor(found: () -> T?): T {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        found()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("not reached")
}
