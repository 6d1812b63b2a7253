/*
 * Checks the consent dialog that LoggingActivity shows at start. Its positive button stores the
 * consent in SettingsPrefs, starts an activity by a data Uri and finishes the activity. Its
 * negative button closes the dialog and finishes without storing consent or starting anything.
 * showConsent clears the stored consent first and returns the activity with its showing
 * PermissionDialog.
 */
package app.settings

import android.widget.Button
import android.widget.LinearLayout
import app.settings2.SettingsPrefs
import com.motorola.stylus.LoggingActivity
import com.motorola.stylus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import permission.dialog.PermissionDialog

@RunWith(RobolectricTestRunner::class)
class PermissionDialogsTest {
    private fun showConsent(): Pair<LoggingActivity, PermissionDialog> {
        // the preferences are static, so a consent from another test stays: start without one
        SettingsPrefs.setBoolean("cta_dialog_advanced_condition_accepted", false)
        val activity = Robolectric.buildActivity(LoggingActivity::class.java).setup().get()
        // The dialog appears during setup, so it is the latest dialog.
        val dialog = ShadowDialog.getLatestDialog() as PermissionDialog
        assertTrue(dialog.isShowing)
        // agreement text, summary, one row per permission reason, statement
        assertTrue(dialog.findViewById<LinearLayout>(R.id.contentParent)!!.childCount >= 6)
        return activity to dialog
    }

    @Test
    fun agreeingStoresTheConsentAndGoesOnToSync() {
        val (activity, dialog) = showConsent()
        // button1 is the positive button of the platform's dialog layout.
        dialog.findViewById<Button>(android.R.id.button1)!!.performClick()
        assertTrue(SettingsPrefs.getBoolean2("cta_dialog_advanced_condition_accepted", false))
        // The started activity carries the sync splash Uri with action fromNote as its data.
        assertEquals("lesync://ptn/splash.do?action=fromNote", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun decliningLeavesTheConsentUnsetAndCloses() {
        val (activity, dialog) = showConsent()
        // button2 is the negative button.
        dialog.findViewById<Button>(android.R.id.button2)!!.performClick()
        assertFalse(dialog.isShowing)
        assertFalse(SettingsPrefs.getBoolean2("cta_dialog_advanced_condition_accepted", false))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}
