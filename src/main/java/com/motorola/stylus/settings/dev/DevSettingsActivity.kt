/*
 * Builds the developer screen at run time: the fragment finds FeatureFlags' recorder fields by
 * reflection and adds one switch per Boolean flag.
 */
package com.motorola.stylus.settings.dev

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.SwitchPreferenceCompat
import app.settings.NoteRecorder
import app.stylus.FeatureFlags
import com.motorola.stylus.settings.MultiProcessPreferenceFragment

/**
 * The developer settings (opened from the note settings while developer mode is on): one switch
 * for each on/off feature flag of [FeatureFlags], stored under the flag's own key.
 */
class DevSettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the fragment manager restores the fragment on
        // its own.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, DevSettingsFragment()).commit()
        }
    }

    class DevSettingsFragment : MultiProcessPreferenceFragment() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            super.onCreatePreferences(savedInstanceState, rootKey)
            val screen = preferenceManager.createPreferenceScreen(requireContext())
            FeatureFlags::class.java.declaredFields.filter { NoteRecorder::class.java.isAssignableFrom(it.type) }.forEach {
                // The fields may be private, so access is opened before they are read.
                it.isAccessible = true
                val flag = it.get(FeatureFlags) as NoteRecorder<*>
                // Flags whose default is not a Boolean get no switch.
                val default = flag.defaultValue as? Boolean ?: return@forEach
                screen.addPreference(SwitchPreferenceCompat(requireContext()).apply {
                    key = flag.key
                    // The title is the raw key, with no display label.
                    title = flag.key
                    setDefaultValue(default)
                })
            }
            preferenceScreen = screen
        }
    }
}
