package com.motorola.stylus.settings.activity

import android.widget.Switch
import app.settings.AppContextHolder
import app.settings2.StylusSettingsViewModel
import com.motorola.stylus.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FloatingMenuSettingActivityTest {
    @Test
    fun theFloatingMenuSwitchIsStoredAndLocksTheEditor() {
        AppContextHolder.mContext = RuntimeEnvironment.getApplication()
        // the floating menu's settings tile opens this screen (FloatingMenuShortcut names it)
        val activity = Robolectric.buildActivity(FloatingMenuSettingActivity::class.java).setup().get()
        // Lets queued main-looper work run before the switch is read.
        ShadowLooper.idleMainLooper()
        val switch = activity.findViewById<Switch>(R.id.sub_switch)
        // Checked goes with posDefaultUnlocked being true; one click must clear both that value
        // and the content's enabled state.
        assertTrue(switch.isChecked)
        switch.performClick()
        // The view model comes from Koin's global container, the instance the test and the screen
        // share.
        assertFalse(GlobalContext.get().get<StylusSettingsViewModel>().posDefaultUnlocked)
        assertFalse(activity.content.isEnabled)
    }
}
