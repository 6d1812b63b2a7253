/*
 * Follows a stylus action from the actions list to its page. The air mouse row of
 * SubStylusActionsSettingActivity starts ReusablePreferenceActivity, whose switch starts checked
 * and, when tapped, writes 0 to the secure setting and turns off stylusSettings.airMouseAvailable.
 * A second test opens the single-click page by its preference_key extra and checks that tapping
 * the screenshot choice makes the single-click action a ScreenshotAction.
 */
package com.motorola.stylus.settings.activity

import android.content.Intent
import android.widget.Switch
import android.widget.TextView
import app.settings.AppContextHolder
import com.motorola.android.provider.MotorolaSettings
import com.motorola.stylus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReusablePreferenceActivityTest {
    /**
     * A property initializer, so AppContextHolder is set when the test instance is created, before
     * each test body runs.
     */
    private val context = RuntimeEnvironment.getApplication().also {
        // set at start by CommonStuffInitializer, which is not in the build yet
        AppContextHolder.mContext = it
    }

    @Test
    fun aStylusActionIsOpenedFromTheListAndItsSwitchIsStored() {
        // the stylus actions list opens the tapped action's page
        val list = Robolectric.buildActivity(SubStylusActionsSettingActivity::class.java).setup().get()
        val row = list.settingsFragment!!.findPreference<androidx.preference.Preference>("settings_actions_air_mouse")!!
        list.settingsFragment!!.onPreferenceTreeClick(row)
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(ReusablePreferenceActivity::class.java.name, opened.component!!.className)

        val page = Robolectric.buildActivity(ReusablePreferenceActivity::class.java, opened).setup().get()
        val switch = page.findViewById<Switch>(R.id.sub_switch)
        assertTrue(switch.isChecked)
        switch.performClick()
        // The read uses a default of 1, so only a stored 0 passes.
        assertEquals(0, MotorolaSettings.Secure.getInt(context.contentResolver, "settings_actions_air_mouse", 1))
        assertFalse(stylusSettings.airMouseAvailable)
    }

    @Test
    fun theSingleClickChoiceIsSaved() {
        val intent = Intent(context, ReusablePreferenceActivity::class.java).putExtra("preference_key", "stylus_single_click_action")
        val page = Robolectric.buildActivity(ReusablePreferenceActivity::class.java, intent).setup().get()
        page.findViewById<TextView>(R.id.single_click_screenshot).performClick()
        // Compared by simple class name, so the assertion needs no reference to the action class
        // itself.
        assertEquals("ScreenshotAction", stylusSettings.getSingleClickAction().javaClass.simpleName)
    }
}
