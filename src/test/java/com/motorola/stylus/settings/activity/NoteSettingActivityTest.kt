package com.motorola.stylus.settings.activity

import android.content.Intent
import app.settings.AppContextHolder
import app.settings2.SettingsPrefs
import com.motorola.stylus.settings.preference.NoteSwitchPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NoteSettingActivityTest {
    @Test
    fun theWatermarkSwitchIsStoredAndReadBackByItsUser() {
        // set at start by CommonStuffInitializer, which is not in the build yet
        AppContextHolder.mContext = RuntimeEnvironment.getApplication()
        val before = SettingsPrefs.getInstantNoteWatermark()
        val activity = Robolectric.buildActivity(NoteSettingActivity::class.java, Intent("com.motorola.stylus.NOTE_SETTING"))
            .setup().get()
        val fragment = activity.settingsFragment!!
        val watermark = fragment.findPreference<NoteSwitchPreference>("settings_instant_note_watermark")!!
        assertEquals(before, watermark.isChecked)
        // a tap on the row flips the switch
        fragment.onPreferenceTreeClick(watermark)
        assertEquals(!before, watermark.isChecked)
        assertEquals(!before, SettingsPrefs.getInstantNoteWatermark())
    }
}
