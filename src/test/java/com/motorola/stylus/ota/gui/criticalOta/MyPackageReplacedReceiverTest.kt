/*
 * Sends the package-replaced broadcast and checks its effect through the notification manager. The
 * critical-update notification, looked up by its tag and id 1, must open the update screen for the
 * address held by the settings provider. The notification permission is granted first, because
 * newer platforms require it for posting.
 */
package com.motorola.stylus.ota.gui.criticalOta

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import com.motorola.stylus.ota.gui.OtaActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stylus.notification.SettingsProvider2

@RunWith(RobolectricTestRunner::class)
class MyPackageReplacedReceiverTest {
    @Test
    fun anAppUpdateWithANewerBundledImageOffersThePenTheCriticalUpdate() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        // The broadcast reaches its receiver only when the main looper runs.
        ShadowLooper.idleMainLooper()
        // the pen's firmware is older than the image the app bundles: the notification that the
        // critical update screen cancels opens the update screen for the pen
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java))
            .getNotification("CRITICAL_OTA_TAG", 1)
        // savedIntent is the intent that the notification's PendingIntent wraps.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(OtaActivity::class.java.name, opens.component!!.className)
        // The expected address is read from the same Koin-provided settings that the app uses.
        assertEquals(GlobalContext.get().get<SettingsProvider2>().address, opens.getStringExtra("nodeAddress"))
    }
}
