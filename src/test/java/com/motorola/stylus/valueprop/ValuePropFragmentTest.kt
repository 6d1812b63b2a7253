/*
 * Checks that showing the stylus tips opens the value-prop dialog, and that finishing it records
 * the tips and the consent. The test starts the tips through AppContainer and builds the dialog
 * activity from the intent that call started. It then clicks next and done, and checks the tips'
 * key, that the activity is finishing, and both consent keys.
 */
package com.motorola.stylus.valueprop

import android.view.View
import app.core.AppContainer
import app.settings2.SettingsPrefs
import com.motorola.stylus.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ValuePropFragmentTest {
    @Test
    fun theStylusTipsShowInTheDialogAndDoneRecordsThemAsShown() {
        val app = RuntimeEnvironment.getApplication()
        // The home screen's startup guide has been read: done carries the consent forward
        SettingsPrefs.setBoolean("guide_has_been_read", true)
        val tips = AppContainer.tipsSetting(true, false)
        AppContainer.showTips(tips, app)
        // nextStartedActivity returns the intent that showTips started, so the dialog is built
        // with the same extras it would really get.
        val dialog = Robolectric.buildActivity(BackgroundValuePropDialogActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        dialog.findViewById<View>(R.id.next).performClick()
        dialog.findViewById<View>(R.id.done).performClick()
        // The false default means a key that was never written fails the check.
        assertTrue(SettingsPrefs.getBoolean2(tips.spKey, false))
        assertTrue(dialog.isFinishing)
        assertTrue(SettingsPrefs.getBoolean2("cta_dialog_condition_accepted", false))
        assertTrue(SettingsPrefs.getBoolean2("cta_dialog_advanced_condition_accepted", false))
    }
}
