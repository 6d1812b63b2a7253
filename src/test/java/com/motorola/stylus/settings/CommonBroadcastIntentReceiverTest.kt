package com.motorola.stylus.settings

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import com.motorola.stylus.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommonBroadcastIntentReceiverTest {
    @Test
    fun aLocaleChangeRenamesTheStylusRemovedChannel() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(NotificationChannel("Stylus Removed", "old name", NotificationManager.IMPORTANCE_HIGH))
        CommonBroadcastIntentReceiver().onReceive(context, Intent(Intent.ACTION_LOCALE_CHANGED))
        assertEquals(context.getString(R.string.notification_title_stylus_removed), manager.getNotificationChannel("Stylus Removed").name)
    }
}
