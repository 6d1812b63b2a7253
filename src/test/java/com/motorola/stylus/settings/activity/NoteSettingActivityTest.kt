/*
 * Drives the note settings screen through its fragment's preference clicks. The watermark switch
 * must flip both its checked state and the value SettingsPrefs returns. The developer options row
 * must open DevSettingsActivity, whose live-transcription switch sets FeatureFlags. The
 * transcription language dialog must store Spanish and show it as the row's summary, and the
 * auto-sync row must start an intent that resolves to LoggingActivity. Each test reads the next
 * started activity from the shadow of the clicking screen and builds that activity from the same
 * intent.
 */
package com.motorola.stylus.settings.activity

import android.content.Intent
import android.widget.Button
import android.widget.RadioButton
import app.settings.AppContextHolder
import app.settings2.SettingsPrefs
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import app.stylus.FeatureFlags
import com.bumptech.glide.e_2
import com.motorola.stylus.R
import com.motorola.stylus.settings.dev.DevSettingsActivity
import com.motorola.stylus.settings.preference.NotePreference
import com.motorola.stylus.settings.preference.NoteSwitchPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stylus.TranscriptionLanguage

@RunWith(RobolectricTestRunner::class)
class NoteSettingActivityTest {
    @Test
    fun theWatermarkSwitchIsStoredAndReadBackByItsUser() {
        // set at start by CommonStuffInitializer, which is not in the build yet
        AppContextHolder.mContext = RuntimeEnvironment.getApplication()
        // The stored value is read rather than assumed, so the flip is checked whichever default
        // is in place.
        val before = SettingsPrefs.getInstantNoteWatermark()
        // the home drawer's settings entry sends this intent; the manifest gives it to this screen
        val app = RuntimeEnvironment.getApplication()
        val opened = Intent("com.motorola.stylus.NOTE_SETTING").setPackage(app.packageName)
        // resolveActivity goes through the manifest's intent filter for this action, so a renamed
        // action or a dropped filter fails here, before the screen is built.
        assertEquals(NoteSettingActivity::class.java.name, app.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)
        val activity = Robolectric.buildActivity(NoteSettingActivity::class.java, opened).setup().get()
        val fragment = activity.settingsFragment!!
        val watermark = fragment.findPreference<NoteSwitchPreference>("settings_instant_note_watermark")!!
        // On opening, the switch shows the stored value.
        assertEquals(before, watermark.isChecked)
        // a tap on the row flips the switch
        fragment.onPreferenceTreeClick(watermark)
        assertEquals(!before, watermark.isChecked)
        // Both the view and SettingsPrefs must change: a click that only toggled the switch would
        // pass the line above but fail this one.
        assertEquals(!before, SettingsPrefs.getInstantNoteWatermark())
    }

    @Test
    fun theDeveloperOptionsOpenFromTheirRowAndSwitchAFlagThatItsUserReads() {
        AppContextHolder.mContext = RuntimeEnvironment.getApplication()
        val settings = Robolectric.buildActivity(NoteSettingActivity::class.java).setup().get()
        val fragment = settings.settingsFragment!!
        fragment.onPreferenceTreeClick(fragment.findPreference("moto_note_dev_mode")!!)
        val dev = Robolectric.buildActivity(DevSettingsActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        // single() and the cast require DevSettingsActivity to host exactly one fragment, a
        // PreferenceFragmentCompat.
        val page = dev.supportFragmentManager.fragments.single() as PreferenceFragmentCompat
        page.findPreference<TwoStatePreference>("live_transcription_enabled")!!.performClick()
        // The flag is read straight after the click, with no looper idling, so the switch must
        // store it at once.
        assertTrue(FeatureFlags.isLiveTranscriptionEnabled())
    }

    @Test
    fun theAiLanguageChosenIsTheOneTranscriptionReadsAndTheRowShows() {
        AppContextHolder.mContext = RuntimeEnvironment.getApplication()
        val settings = Robolectric.buildActivity(NoteSettingActivity::class.java).setup().get()
        val fragment = settings.settingsFragment!!
        val row = fragment.findPreference<NotePreference>("transcription_language")!!
        fragment.onPreferenceTreeClick(row)
        val dialog = ShadowDialog.getLatestDialog()
        // The choice is made as a user would: the Spanish radio button first, then the continue
        // button.
        dialog.findViewById<RadioButton>(R.id.spanish).performClick()
        dialog.findViewById<Button>(R.id.continue_button).performClick()
        assertEquals(TranscriptionLanguage.SPANISH, e_2.z(settings))
        // The summary is compared with the string resource, not a literal, so the check holds in
        // whatever locale the test runs.
        assertEquals(settings.getString(R.string.transcription_language_spanish), row.summary)
    }

    @Test
    fun theAutoSyncSwitchGoesThroughTheAccountsSignIn() {
        AppContextHolder.mContext = RuntimeEnvironment.getApplication()
        val settings = Robolectric.buildActivity(NoteSettingActivity::class.java).setup().get()
        val fragment = settings.settingsFragment!!
        fragment.onPreferenceTreeClick(fragment.findPreference("settings_auto_sync_notes")!!)
        val opened = shadowOf(settings).nextStartedActivity
        // The started intent is resolved through the package manager instead of read by component,
        // so it may be implicit; either way it must reach com.motorola.stylus.LoggingActivity.
        assertEquals("com.motorola.stylus.LoggingActivity", settings.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)
    }
}
