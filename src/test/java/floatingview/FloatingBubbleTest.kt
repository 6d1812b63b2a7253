package floatingview

import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import app.settings.AppContextHolder
import app.settings2.SettingsPrefs
import com.motorola.stylus.StylusService
import com.motorola.stylussdk.ActiveStylusProxy
import java.time.Duration
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FloatingBubbleTest {
    @Test
    fun pulledOutPenOpensTheMenuWhichFoldsIntoTheBubble() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Global.putInt(app.contentResolver, "device_provisioned", 1)
        AppContextHolder.mContext = app
        // the pen has been in its slot since the boot (the boot receiver recorded it); the menu
        // holds the note manager and menu settings tiles
        SettingsPrefs.prefs.edit().putBoolean("stylus_ever_attached_since_reboot", true)
            .putStringSet("settings_array_shortcut", setOf(
                "0com.motorola.stylus/com.motorola.stylus.manager.NoteManagerActivity",
                "1com.motorola.stylus/com.motorola.stylus.settings.activity.FloatingMenuSettingActivity")).commit()
        ActiveStylusProxy.attach()
        Robolectric.buildService(StylusService::class.java).create()
        shadowOf(Looper.getMainLooper()).idle()
        val manager = GlobalContext.get().get<FloatingViewManager>()
        assertNull(manager.menuView)

        // the pen comes out: the menu opens at the bubble's place (its tiles load off the main thread)
        ActiveStylusProxy.detach()
        val menu = waitFor { manager.menuView?.takeIf { it.isAttachedToWindow } }
        // a touch outside folds the menu into the bubble, whose click opens the menu again
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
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
