/*
 * Shows the stylus action settings: feature toggles plus an entry for the single-click button
 * action. onCreatePreferences inflates the XML and resolves each preference by key, and onResume
 * then syncs each one with the current state and attaches listeners. Four toggles read secure
 * settings named by their own keys and share one listener, while the play/pause toggle mirrors the
 * view model.
 */
package com.motorola.stylus.settings.fragment

import android.os.Bundle
import androidx.preference.Preference
import app.settings2.CreateMoteAction
import app.settings2.NoAction
import app.settings2.ScreenshotAction
import app.settings2.ScreenshotAndEditAction
import app.settings2.StylusSettingsViewModel
import com.motorola.android.provider.MotorolaSettings
import com.motorola.stylus.R
import com.motorola.stylus.settings.MultiProcessPreferenceFragment
import com.motorola.stylus.settings.preference.NotificationPreference
import listener.MultiplexCallback
import org.koin.core.context.GlobalContext
import a8.ToggleChangeListener

class StylusActionsFragment : MultiProcessPreferenceFragment() {
	
    private lateinit var mMotoNote: NotificationPreference
    private lateinit var mColoringBook: NotificationPreference
    private lateinit var mScreenEditor: NotificationPreference
    private lateinit var mMediaControl: NotificationPreference
    private lateinit var mAirMouse: NotificationPreference
    private lateinit var mSingleClickButton: Preference

    /**
     * Shared by the four secure-setting toggles; media control gets its own listener built with 7.
     */
    private val sharedChangeListener = ToggleChangeListener(6)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        setPreferencesFromResource(R.xml.settings_stylus_actions, rootKey)

        // Each !! throws if the key is missing from the XML; four of these keys are also the
        // secure-setting names read in onResume.
        mAirMouse = findPreference("settings_actions_air_mouse")!!
        mMotoNote = findPreference("moto_note_stylus_actions_enabled")!!
        mColoringBook = findPreference("coloring_book_stylus_actions_enabled")!!
        mScreenEditor = findPreference("screen_editor_stylus_actions_enabled")!!
        mMediaControl = findPreference("stylus_report_play_pause")!!
        mSingleClickButton = findPreference("stylus_single_click_action")!!
    }

    override fun onResume() {
        super.onResume()
        mSingleClickButton.onPreferenceClickListener =
            MultiplexCallback(21, this)
        val action = GlobalContext.get().get<StylusSettingsViewModel>().getSingleClickAction()
        // Any action other than the three named types, NoAction included, selects the "none" text;
        // for example, ScreenshotAndEditAction gives the screenshot-and-edit title.
        val stringId = when (action) {
            is CreateMoteAction -> R.string.single_click_button_page_checkbox_text_create_mote
            is ScreenshotAction -> R.string.single_click_button_page_checkbox_text_screenshot
            is ScreenshotAndEditAction -> R.string.single_click_button_page_checkbox_text_screenshot_and_edit
            else -> R.string.single_click_button_page_checkbox_text_none
        }
        mSingleClickButton.setTitle(stringId)

        mAirMouse.run {
            // Here key is the preference's own key, used as the secure-setting name; the state is
            // set before the listener is attached.
            setChecked(isSettingEnabled(key))
            onPreferenceChangeListener = sharedChangeListener
        }
        mColoringBook.run {
            setChecked(isSettingEnabled(key))
            onPreferenceChangeListener = sharedChangeListener
        }
        mMotoNote.run {
            setChecked(isSettingEnabled(key))
            onPreferenceChangeListener = sharedChangeListener
        }
        mScreenEditor.run {
            setChecked(isSettingEnabled(key))
            onPreferenceChangeListener = sharedChangeListener
        }
        mMediaControl.run {
            // This toggle ignores secure settings and mirrors playPauseAvailable from the view
            // model.
            setChecked(GlobalContext.get().get<StylusSettingsViewModel>().playPauseAvailable)
            onPreferenceChangeListener = ToggleChangeListener(7)
        }
    }
    
    companion object {
        private const val ACTIONS_VERSION = 0

        /**
         * Returns true only when the value is 1. An unset setting defaults to 1 and reads as
         * enabled, while 0 or any other stored value reads as disabled.
         */
        private fun isSettingEnabled(key: String): Boolean {
            return 1 == MotorolaSettings.Secure.getInt(
                GlobalContext.get().get<StylusSettingsViewModel>().context.contentResolver,
                key,
                1
            )
        }
    }
}
