package com.motorola.stylus.settings.activity

import android.content.Intent
import android.widget.Switch
import app.settings.AppContextHolder
import app.settings2.StylusSettingsViewModel
import com.motorola.stylus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FloatingMenuSettingActivityTest {
    @Test
    fun theFloatingMenuSwitchIsStoredAndLocksTheEditor() {
        AppContextHolder.mContext = RuntimeEnvironment.getApplication()
        // the floating menu's settings tile opens this screen (FloatingMenuShortcut names it)
        val activity = Robolectric.buildActivity(FloatingMenuSettingActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val switch = activity.findViewById<Switch>(R.id.sub_switch)
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(GlobalContext.get().get<StylusSettingsViewModel>().posDefaultUnlocked)
        assertFalse(activity.content.isEnabled)
    }

    @Test
    fun backOpensTheSettingsOnlyWhenTheScreenHasATaskOfItsOwnAsUpDoes() {
        AppContextHolder.mContext = RuntimeEnvironment.getApplication()
        fun back(newTaskStack: Boolean): FloatingMenuSettingActivity {
            val intent = Intent(RuntimeEnvironment.getApplication(), FloatingMenuSettingActivity::class.java)
                .putExtra("new_task_stack", newTaskStack)
            val activity = Robolectric.buildActivity(FloatingMenuSettingActivity::class.java, intent).setup().get()
            activity.suppressLeaveWarning = true // as the leave warning's leave button
            activity.onBackPressed()
            assertTrue(activity.isFinishing)
            return activity
        }
        // opened from the settings screen: back returns to it, with no second one stacked
        assertNull(shadowOf(back(false)).nextStartedActivity)
        // opened in a task of its own: back opens the settings screen under it
        assertEquals(StylusSettingsActivity::class.java.name, shadowOf(back(true)).nextStartedActivity.component!!.className)
    }
}
