/*
 * Checks the note settings screen's mobile-data switch against the stored sync setting and the
 * scheduled auto-sync work. The test seeds the sync preferences, opens the settings activity and
 * clicks the switch. It then reads the stored flag back and looks up the network constraint of the
 * unique auto-sync work in WorkManager's own database.
 */
package com.motorola.stylus.sync

import android.content.Intent
import androidx.work.NetworkType
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import com.motorola.stylus.settings.activity.NoteSettingActivity
import com.motorola.stylus.settings.preference.NoteSwitchPreference
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SyncSettingsScreenTest {
    @Test
    fun allowingMobileDataLetsTheNextSyncRunOnAnyNetwork() {
        // sync on, after the first full sync
        val settings = GlobalContext.get().get<SyncSettings>()
        // These flags are written before the activity is built, so the settings screen sees sync
        // turned on and the first full sync already done.
        settings.prefs.putBoolean("sync_on", true)
        settings.prefs.putBoolean("initial_sync_complete", true)
        settings.prefs.apply()
        val fragment = Robolectric.buildActivity(NoteSettingActivity::class.java, Intent("com.motorola.stylus.NOTE_SETTING"))
            .setup().get().settingsFragment!!
        val mobileData = fragment.findPreference<NoteSwitchPreference>("settings_use_mobile_data")!!
        assertTrue(mobileData.isVisible)

        // The click goes through the fragment's preference-tree handling, the same path a tap
        // takes.
        fragment.onPreferenceTreeClick(mobileData)
        assertTrue(settings.prefs.getBoolean("allow_sync_mobile_data", false))
        val workManager = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication())
        // single() fails if the unique auto-sync work has no entry or more than one.
        val work = workManager.getWorkInfosForUniqueWork(SyncAccountManager.AUTO_SYNC_WORK).get().single()
        // The DAO read runs on a separate thread, and get() blocks until the spec comes back.
        val spec = Executors.newSingleThreadExecutor().submit<WorkSpec> {
            workManager.workDatabase.workSpecDao().getWorkSpec(work.id.toString())
        }.get()
        // CONNECTED accepts any connected network, mobile data included, while UNMETERED would
        // exclude metered networks.
        assertEquals(NetworkType.CONNECTED, spec.constraints.requiredNetworkType)
    }
}
