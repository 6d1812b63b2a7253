/*
 * Checks preferences that span processes. A SettingsPrefs change is seen by FeatureFlags.
 * MultiProcessPrefs in the provider's process uses SameProcessPrefs. CrossProcessPrefs reaches the
 * same named file through callProvider, passing a method name, a key and a Bundle holding value,
 * and reads the answer under result. Changes made on either side reach the other side's listener
 * or observer callback.
 */
package app.settings2

import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import app.stylus.FeatureFlags
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MultiProcessPrefsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun settingChangedIsReadBackByItsUser() {
        // The flag starts off, and the test sets it back off at the end so later tests see the
        // default.
        assertFalse(FeatureFlags.isLiveTranscriptionEnabled())
        SettingsPrefs.setBoolean("live_transcription_enabled", true)
        assertTrue(FeatureFlags.isLiveTranscriptionEnabled())
        SettingsPrefs.setBoolean("live_transcription_enabled", false)
    }

    @Test
    fun otherProcessReadsAndWritesThroughSpProvider() {
        // in the provider's process the prefs call SpProvider directly
        val local = MultiProcessPrefs(context, "cross_test")
        assertTrue(local.delegate is SameProcessPrefs)
        val changed = mutableListOf<String>()
        local.registerOnSharedPreferenceChangeListener { _, key -> changed.add(key!!) }
        // another process goes through the content resolver
        val remote = CrossProcessPrefs(context, "cross_test") { Unit }
        local.putInt("pen_width", 7)
        // The default goes in the Bundle under value, and the answer is read from result.
        val read = remote.callProvider("getInt", "pen_width", Bundle().apply { putInt("value", 0) })
        assertEquals(7, read!!.getInt("result"))
        remote.callProvider("putString", "pen_color", Bundle().apply { putString("value", "red") })
        // Idling the looper lets the change callback reach the local listener.
        ShadowLooper.idleMainLooper()
        assertEquals("red", local.getString("pen_color", null))
        assertTrue("pen_color" in changed)
    }

    @Test
    fun otherProcessHearsOfAChangeThroughSpProvider() {
        // SpProvider opens the file (SwitchFunction kind 8) with its change listener (kind 9),
        // which tells the other processes' observers of the changed key.
        val heard = mutableListOf<Any?>()
        CrossProcessPrefs(context, "cross_notify") { key -> heard.add(key); Unit }
        // A write through this process's prefs must reach the observer of the cross-process
        // instance with the key.
        MultiProcessPrefs(context, "cross_notify").putInt("pen_width", 3)
        ShadowLooper.idleMainLooper()
        // Exactly one notification arrives, and it is for pen_width.
        assertEquals(listOf("pen_width"), heard)
    }
}
