/*
 * Checks which pen-battery reminders the stylus service starts. The test creates the service so
 * its listeners are registered, then changes the pen's battery level and charging status through
 * the proxy. A low level starts the low-power reminder; a level of 0 starts nothing while charging
 * but starts the power-off screen when not charging. The finally block restores a full,
 * not-charging pen.
 */
package stylus.notification

import android.app.Application
import android.os.Looper
import app.settings.AppContextHolder
import com.motorola.stylus.StylusService
import com.motorola.stylus.stylus.StylusElectricityReminderActivity
import com.motorola.stylussdk.ActiveStylusProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryHandlerTest {
    @Test
    fun lowPenBatteryStartsTheReminderUnlessCharging() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.mContext = app
        // The cast picks the shadowOf overload that returns the application shadow, which records
        // started activities.
        val shadowApp = shadowOf(app as Application)
        // the service registers the stylus listeners' model, BatteryHandler among them
        Robolectric.buildService(StylusService::class.java).create()
        // The looper runs once after creation so the registrations finish before any battery
        // change.
        shadowOf(Looper.getMainLooper()).idle()
        try {
            ActiveStylusProxy.setBatteryLevel(10)
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowApp.nextStartedActivity
            assertEquals("com.motorola.stylus.LOW_POWER", started.action)
            // Resolving the intent checks that the LOW_POWER action maps to the reminder activity
            // in the manifest.
            assertEquals(StylusElectricityReminderActivity::class.java.name, app.packageManager.resolveActivity(started, 0)!!.activityInfo.name)
            ActiveStylusProxy.setChargingStatus(BatteryStatus.CHARGING.state)
            // The charging status is set before the level, so the level change is handled as
            // happening while charging.
            ActiveStylusProxy.setBatteryLevel(0)
            shadowOf(Looper.getMainLooper()).idle()
            // Null means nothing new was started since the intent taken earlier.
            assertNull(shadowApp.nextStartedActivity)
            ActiveStylusProxy.setChargingStatus(BatteryStatus.NOT_CHARGING.state)
            ActiveStylusProxy.setBatteryLevel(0)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("com.motorola.stylus.POWER_OFF", shadowApp.nextStartedActivity.action)
        } finally {
            // The pen is reset even when an assertion fails, so later tests start from a full,
            // not-charging pen.
            ActiveStylusProxy.setChargingStatus(BatteryStatus.NOT_CHARGING.state)
            ActiveStylusProxy.setBatteryLevel(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
