/*
 * Starts StylusElectricityReminderActivity with the low-power action. It must show an AlertDialog
 * whose message mentions 15%, and the positive button must finish the activity.
 */
package com.motorola.stylus.stylus

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StylusElectricityReminderActivityTest {
    @Test
    fun lowPowerShowsTheBatteryDialogUntilGotIt() {
        val controller = Robolectric.buildActivity(
            StylusElectricityReminderActivity::class.java, Intent("com.motorola.stylus.LOW_POWER")
        ).setup()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("15%"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs any work the click posted before isFinishing is read.
        ShadowLooper.idleMainLooper()
        assertTrue(controller.get().isFinishing)
    }
}
