package stylus.notification

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import com.motorola.stylus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StylusNotificationHandlerTest {
    @Test
    fun lostPenPostsTheLossReminderUntilItConnectsAgain() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val handler = StylusNotificationHandler(object : BaseStylusModel(app) {})
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        handler.onConnectChanged(null, false, ConnectResult.LINK_LOST)
        val posted = notifications.allNotifications.single()
        assertEquals(app.getString(R.string.title_active_stylus_loss), posted.extras.getString(Notification.EXTRA_TITLE))

        handler.onConnectChanged(null, true, ConnectResult.SUCCEED)
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
