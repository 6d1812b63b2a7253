package com.motorola.stylus.settings.activity

import app.floatingmenu.SettingsHostActivity
import com.motorola.stylus.R

/**
 * The stylus settings: opened from the floating menu, the note settings' stylus row, system
 * Settings search and the settings sub-pages.
 */
class StylusSettingsActivity : SettingsHostActivity() {
    override val layoutResId: Int = R.layout.note_setting_layout

    /**
     * The page is given by class name, so renaming or moving that fragment class breaks this
     * string without a compile error.
     */
    override val fragmentClassName: String = STYLUS_SETTINGS_PAGE

    companion object {
        // named like the sub-pages the settings hosts open (SubSettingActivity's "preference_fragment")
        const val STYLUS_SETTINGS_PAGE = "com.motorola.stylus.settings.fragment.StylusSettingsFragment"
    }
}
