/*
 * Lists stylus actions from the settings_stylus_actions XML and keeps them in step with
 * stylusSettings. Binding reads each switch state, or a summary for the single-click action.
 * Toggling a switch writes the value back. Tapping a row opens ReusablePreferenceActivity with the
 * row's key, where the same values can be edited in detail.
 */
package com.motorola.stylus.settings.activity

import android.content.Intent
import com.bumptech.glide.startActivitiesSafely
import com.motorola.stylus.R
import com.motorola.stylus.settings.preference.NotePreference
import com.motorola.stylus.settings.preference.NoteSwitchPreference
import app.floatingmenu.SettingsHostActivity
import app.settings2.CreateMoteAction
import app.settings2.NoAction
import app.settings2.ScreenshotAction
import app.settings2.ScreenshotAndEditAction

class SubStylusActionsSettingActivity : SettingsHostActivity() {

    override val layoutResId: Int
        get() = R.layout.note_setting_layout

    override val fragmentClassName: String
        get() = StylusActionFragment2::class.java.name

    class StylusActionFragment2 : BaseSettingsFragment() {

        override fun getPreferencesResId(): Int =
            R.xml.settings_stylus_actions

        /**
         * The key passed here is the "preference_key" that ReusablePreferenceFragment reads to
         * pick its title and layout. The return value is whatever startActivitiesSafely reports.
         */
        override fun onNotePreferenceClick(clickedPref: NotePreference, key: String): Boolean {
            return startActivitiesSafely(
                requireContext(),
                null,
                true,
                Intent(
                    requireContext(),
                    ReusablePreferenceActivity::class.java
                ).putExtra("preference_key", key)
            )
        }

        /**
         * Switch keys cast the preference to NoteSwitchPreference, so those keys must be declared
         * as switch preferences in the XML. The single-click key is shown as a summary instead,
         * and unlisted keys are left untouched.
         */
        override fun onBindNotePreference(preference: NotePreference, key: String) {
            when (key) {
                "screen_editor_stylus_actions_enabled" -> {
                    (preference as NoteSwitchPreference).isChecked = stylusSettings.screenEditorAvailable
                }
                "moto_note_stylus_actions_enabled" -> {
                    (preference as NoteSwitchPreference).isChecked = stylusSettings.motoNoteAvailable
                }
                "stylus_single_click_action" -> {
                    // Any action type not listed, such as NoAction, shows the none text.
                    preference.setSummary(when (stylusSettings.getSingleClickAction()) {
                        is ScreenshotAction -> R.string.single_click_button_page_checkbox_text_screenshot
                        is ScreenshotAndEditAction -> R.string.single_click_button_page_checkbox_text_screenshot_and_edit
                        is CreateMoteAction -> R.string.single_click_button_page_checkbox_text_create_mote
                        else -> R.string.single_click_button_page_checkbox_text_none
                    })
                }
                "settings_actions_air_mouse" -> {
                    (preference as NoteSwitchPreference).isChecked = stylusSettings.airMouseAvailable
                }
                "coloring_book_stylus_actions_enabled" -> {
                    (preference as NoteSwitchPreference).isChecked = stylusSettings.coloringBookAvailable
                }
                "stylus_report_play_pause" -> {
                    (preference as NoteSwitchPreference).isChecked = stylusSettings.playPauseAvailable
                }
            }
        }

        /**
         * Mirrors the switch listener in ReusablePreferenceFragment. The single-click key has no
         * branch here because it is changed through its radio group.
         */
        override fun onNotePreferenceChanged(changedPref: NotePreference, key: String, value: Boolean) {
            when (key) {
                "screen_editor_stylus_actions_enabled" -> {
                    stylusSettings.screenEditorAvailable = value
                }
                "moto_note_stylus_actions_enabled" -> {
                    stylusSettings.motoNoteAvailable = value
                }
                "settings_actions_air_mouse" -> {
                    stylusSettings.airMouseAvailable = value
                }
                "coloring_book_stylus_actions_enabled" -> {
                    stylusSettings.coloringBookAvailable = value
                }
                "stylus_report_play_pause" -> {
                    stylusSettings.playPauseAvailable = value
                }
            }
        }
    }
}
