/*
 * Covers the receiver's three broadcasts. The locale change is delivered directly to a new
 * receiver. The package replace and the boot are sent through the application, and the receiver
 * runs them when the main looper idles. The update's effects are checked in WorkManager's unique
 * work and in the package manager's component states. For the boot, the pref is reset first so
 * that only the boot can set it.
 */
package com.motorola.stylus.settings

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import androidx.work.WorkManager
import app.settings2.SettingsPrefs
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.text.JournalNoteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CommonBroadcastIntentReceiverTest {
    @Test
    fun aLocaleChangeRenamesTheStylusRemovedChannel() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(NotificationManager::class.java)
        // The channel is created under the fixed id with an old name, so that the rename shows.
        manager.createNotificationChannel(NotificationChannel("Stylus Removed", "old name", NotificationManager.IMPORTANCE_HIGH))
        CommonBroadcastIntentReceiver().onReceive(context, Intent(Intent.ACTION_LOCALE_CHANGED))
        // The new name is the localized removed-pen title.
        assertEquals(context.getString(R.string.notification_title_stylus_removed), manager.getNotificationChannel("Stylus Removed").name)
    }

    @Test
    fun anUpdateUpgradesTheDatabaseAndSwitchesTheLauncherEntriesAndABootRecordsThePen() {
        val context = RuntimeEnvironment.getApplication()
        val packages = context.packageManager
        context.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        ShadowLooper.idleMainLooper()
        // get() blocks on the query; exactly one work entry must exist under that unique name.
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("MotoNoteDBUpgrade").get().size)
        // support_v6_p1_features is on: the merged notes in, the journal out
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(ComponentName(context, MergedNotesActivity::class.java)))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(ComponentName(context, JournalNoteActivity::class.java)))
        // a boot also notes whether the pen is in its slot since the reboot
        SettingsPrefs.setBoolean("stylus_ever_attached_since_reboot", false)
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        ShadowLooper.idleMainLooper()
        // The default is false, so the check passes only if the boot set the pref.
        assertTrue(SettingsPrefs.getBoolean2("stylus_ever_attached_since_reboot", false))
    }
}
