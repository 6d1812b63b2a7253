/*
 * Checks the loss reminder notification, with StylusService created under Robolectric and the
 * notifications read from the NotificationManager shadow. While the pen stays detached, each drop
 * of its link posts one notification titled title_active_stylus_loss. Pressing either of its two
 * tested buttons, or the link coming back, leaves no notification.
 */
package stylus.notification

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import com.motorola.stylus.R
import com.motorola.stylus.StylusService
import com.motorola.stylussdk.ActiveStylusProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LossReminderTest {
    @Test
    fun lostPenPostsTheLossReminderWhichItsButtonsOrAConnectClear() {
        val app = RuntimeEnvironment.getApplication()
        // Posting notifications needs this runtime permission from Android 13 on.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ActiveStylusProxy.attach()
        ActiveStylusProxy.setConnected(true)
        // the service registers the stylus listeners' model, the loss reminder's handler among them
        Robolectric.buildService(StylusService::class.java).create()
        ShadowLooper.idleMainLooper()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        // The pen stays detached through every round below; only the link goes down and up.
        ActiveStylusProxy.detach()
        // "Got it" and "Settings" each clear the reminder; so does the pen's link coming back
        listOf(R.string.tutorial_got_it, R.string.dialog_location_permission_ok, null).forEach { button ->
            ActiveStylusProxy.setConnected(false)
            ShadowLooper.idleMainLooper()
            // single() also proves that one drop posts exactly one notification and that the
            // previous round left nothing behind.
            val posted = notifications.allNotifications.single()
            assertEquals(app.getString(R.string.title_active_stylus_loss), posted.extras.getString(Notification.EXTRA_TITLE))
            // Finds the action whose title is the button's string and sends its PendingIntent, as
            // a tap would; in the null round no button is pressed.
            button?.let { posted.actions.single { it.title == app.getString(button) }.actionIntent.send() }
            ShadowLooper.idleMainLooper()
            // The null round asserts nothing here, so there only the reconnect below must clear
            // the reminder.
            if (button != null) assertTrue(notifications.allNotifications.isEmpty())
            ActiveStylusProxy.setConnected(true)
            ShadowLooper.idleMainLooper()
            assertTrue(notifications.allNotifications.isEmpty())
        }
        // Leaves the pen attached, as it was at the start.
        ActiveStylusProxy.attach()
    }
}
