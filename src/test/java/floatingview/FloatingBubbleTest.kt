package floatingview

import android.content.ComponentName
import android.os.Looper
import android.provider.Settings
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppContextHolder
import app.settings2.SettingsPrefs
import com.motorola.stylus.R
import com.motorola.stylus.StylusService
import com.motorola.stylus.manager.NoteManagerActivity
import com.motorola.stylussdk.ActiveStylusProxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shortcut.NoteManagerShortcut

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
        // the note manager's tile starts the note list and folds the menu into the bubble, whose
        // click opens the menu again
        val tiles = menu.findViewById<RecyclerView>(R.id.recycler_view)
        val noteManager = (tiles.adapter as FloatMenuAdapter).items.indexOfFirst { it is NoteManagerShortcut }
        waitFor { tiles.findViewHolderForAdapterPosition(noteManager) }.itemView.performClick()
        assertEquals(ComponentName(app, NoteManagerActivity::class.java), shadowOf(app).nextStartedActivity.component)
        val bubble = waitFor { manager.bubbleView?.takeIf { it.isAttachedToWindow && !menu.isAttachedToWindow } }
        bubble.performClick()
        waitFor { menu.takeIf { it.isAttachedToWindow && !bubble.isAttachedToWindow } }

        ActiveStylusProxy.attach()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(manager.bubbleView)
        assertNull(manager.menuView)
    }

    private fun <T : Any> waitFor(found: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            found()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("not reached")
    }
}
