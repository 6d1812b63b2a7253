/*
 * Checks that the third-party stylus page, hosted by SubSettingActivity with its fragment named in
 * the extras, shows the stored secure setting on its switch and writes the switch's new state
 * back. After the tap, the setting reads 0 and the StylusSettingsViewModel from Koin reports
 * thirdPartyAvailable as false.
 */
package com.motorola.stylus.settings.fragment

import android.content.Intent
import androidx.appcompat.widget.SwitchCompat
import app.settings.AppContextHolder
import app.settings2.StylusSettingsViewModel
import com.motorola.android.provider.MotorolaSettings
import com.motorola.stylus.R
import com.motorola.stylus.settings.activity.SubSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThirdPartyStylusFragmentTest {
    private val context = RuntimeEnvironment.getApplication().also { AppContextHolder.mContext = it }

    @Test
    fun theThirdPartyStylusSwitchShowsAndStoresTheSetting() {
        // Storing 1 first makes the switch's checked state come from the setting rather than from
        // any default.
        MotorolaSettings.Secure.putInt(context.contentResolver, "third_party_stylus_enabled", 1)
        // the stylus settings' "other styluses" row opens this page in SubSettingActivity
        val intent = Intent(context, SubSettingActivity::class.java)
            .putExtra("preference_key", "settings_third_party_stylus")
            .putExtra("preference_fragment", ThirdPartyStylusFragment::class.java.name)
        val page = Robolectric.buildActivity(SubSettingActivity::class.java, intent).setup().get()
        val switch = page.findViewById<SwitchCompat>(R.id.switch_enable_third_party_stylus)
        assertTrue(switch.isChecked)
        switch.performClick()
        assertEquals(0, MotorolaSettings.Secure.getInt(context.contentResolver, "third_party_stylus_enabled", 1))
        // The view model is taken from the global Koin context, so the change must reach the
        // instance the rest of the app gets, not a copy local to the page.
        assertEquals(false, GlobalContext.get().get<StylusSettingsViewModel>().thirdPartyAvailable)
    }
}
