/*
 * Sends ACTION_PRE_BOOT_COMPLETED with the guide marked read and the advanced consent unset, then
 * checks that both consent flags end up true and that PreBootCompletedReceiver's component is
 * disabled, which is what limits the receiver to one run.
 */
package com.motorola.stylus.settings

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import app.settings2.SettingsPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PreBootCompletedReceiverTest {
    @Test
    fun preBootCarriesTheConsentForwardOnce() {
        val app = RuntimeEnvironment.getApplication()
        SettingsPrefs.setBoolean("guide_has_been_read", true)
        SettingsPrefs.setBoolean("cta_dialog_advanced_condition_accepted", false)
        app.sendBroadcast(Intent(Intent.ACTION_PRE_BOOT_COMPLETED))
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver before
        // the checks read the prefs.
        ShadowLooper.idleMainLooper()
        assertTrue(SettingsPrefs.getBoolean2("cta_dialog_condition_accepted", false))
        assertTrue(SettingsPrefs.getBoolean2("cta_dialog_advanced_condition_accepted", false))
        assertEquals(
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, PreBootCompletedReceiver::class.java))
        )
    }
}
