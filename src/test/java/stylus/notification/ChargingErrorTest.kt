/*
 * Checks the charging-error notification: a fault reported twice posts it only once, and its
 * got-it action clears it. Both tests go through a helper that grants the notification permission,
 * attaches the pen and resolves the listeners' model. Each test then reports an over-temperature
 * fault and inspects the notification manager's shadow. Each test resets the charging status at
 * its end.
 */
package stylus.notification

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import app.settings.AppContextHolder
import com.motorola.stylus.R
import com.motorola.stylussdk.ActiveStylusProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNotificationManager

@RunWith(RobolectricTestRunner::class)
class ChargingErrorTest {
    @Test
    fun chargingFaultPostsTheChargingErrorOnce() {
        val app = RuntimeEnvironment.getApplication()
        val notifications = attachThePen()

        // an over-temperature fault, reported twice while the pen charges in its slot
        ActiveStylusProxy.setChargingStatus(BatteryStatus.EXCEPTION_OTP.state)
        // This repeated report must not add a second notification, which single() below would
        // catch.
        ActiveStylusProxy.setChargingStatus(BatteryStatus.EXCEPTION_OTP.state)
        ShadowLooper.idleMainLooper()
        val posted = notifications.allNotifications.single()
        assertEquals(app.getString(R.string.notification_charging_error_title), posted.extras.getString(Notification.EXTRA_TITLE))
        // Resetting the status keeps the fault from carrying into the next test.
        ActiveStylusProxy.setChargingStatus(BatteryStatus.NOT_CHARGING.state)
    }

    @Test
    fun gotItClearsTheChargingErrorWhileThePenIsInItsSlot() {
        val app = RuntimeEnvironment.getApplication()
        val notifications = attachThePen()

        // the fault comes while the pen charges in its slot, connected
        ActiveStylusProxy.setChargingStatus(BatteryStatus.EXCEPTION_OTP.state)
        ShadowLooper.idleMainLooper()
        // The action is chosen by its title matching the got-it string; single() fails if none or
        // several match.
        val gotIt = notifications.allNotifications.single().actions.single { it.title == app.getString(R.string.tutorial_got_it) }
        // send() fires the action's PendingIntent the way a tap on the notification would, and
        // idling the looper then lets it be handled.
        gotIt.actionIntent.send()
        ShadowLooper.idleMainLooper()
        assertTrue(notifications.allNotifications.isEmpty())
        ActiveStylusProxy.setChargingStatus(BatteryStatus.NOT_CHARGING.state)
    }

    /** Attaches the pen and makes the stylus listeners' model, as StylusService registers it. */
    private fun attachThePen(): ShadowNotificationManager {
        val app = RuntimeEnvironment.getApplication()
        // Since API 33, posting notifications needs POST_NOTIFICATIONS; granting it keeps the post
        // from being refused.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        AppContextHolder.mContext = app
        ActiveStylusProxy.attach()
        // The result is discarded; asking Koin for it only creates the model.
        GlobalContext.get().get<ContextProvider>()
        ShadowLooper.idleMainLooper()
        return shadowOf(app.getSystemService(NotificationManager::class.java))
    }
}
