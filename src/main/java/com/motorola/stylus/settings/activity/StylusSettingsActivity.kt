package com.motorola.stylus.settings.activity

import android.os.Bundle
import app.floatingmenu.SettingsHostActivity
import com.motorola.stylus.R

/**
 * The stylus settings: opened from the floating menu, the note settings' stylus row, system
 * Settings search and the settings sub-pages.
 */
class StylusSettingsActivity : SettingsHostActivity() {
    override val layoutResId: Int = R.layout.note_setting_layout

    // The stylus settings page is a MultiProcessPreferenceFragment, not a BaseSettingsFragment, so
    // this screen adds it itself instead of through the host.
    override val fragmentClassName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val page = supportFragmentManager.fragmentFactory.instantiate(classLoader, STYLUS_SETTINGS_PAGE)
            supportFragmentManager.beginTransaction().replace(containerId, page).commit()
        }
    }

    companion object {
        // named like the sub-pages the settings hosts open (SubSettingActivity's "preference_fragment")
        const val STYLUS_SETTINGS_PAGE = "com.motorola.stylus.settings.fragment.StylusSettingsFragment"
    }
}
