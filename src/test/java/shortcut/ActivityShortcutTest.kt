package shortcut

import android.app.Application
import android.content.ComponentName
import com.motorola.stylus.stylus.StylusElectricityReminderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityShortcutTest {
    @Test
    fun launchStartsItsActivity() {
        val app = RuntimeEnvironment.getApplication()
        val target = ComponentName(app, StylusElectricityReminderActivity::class.java)
        val shortcut = ActivityShortcut(app.packageManager.getActivityInfo(target, 0))
        assertTrue(shortcut.launch(app, null))
        assertEquals(target, shadowOf(app as Application).nextStartedActivity.component)
    }
}
