package stylus.notification

import android.app.Application
import app.settings.AppContextHolder
import com.motorola.stylus.stylus.StylusElectricityReminderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryHandlerTest {
    @Test
    fun lowBatteryStartsTheReminderUnlessCharging() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.mContext = app
        val handler = BatteryHandler(object : BaseStylusModel(app) {})
        val shadowApp = shadowOf(app as Application)
        handler.onPenEvent(10)
        val started = shadowApp.nextStartedActivity
        assertEquals("com.motorola.stylus.LOW_POWER", started.action)
        assertEquals(StylusElectricityReminderActivity::class.java.name, app.packageManager.resolveActivity(started, 0)!!.activityInfo.name)
        handler.onStylusStatus(null, BatteryStatus.CHARGING)
        handler.onPenEvent(0)
        assertNull(shadowApp.nextStartedActivity)
        handler.onStylusStatus(null, BatteryStatus.NOT_CHARGING)
        handler.onPenEvent(0)
        assertEquals("com.motorola.stylus.POWER_OFF", shadowApp.nextStartedActivity.action)
    }
}
