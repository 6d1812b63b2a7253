/*
 * Shows the language dialog on a plain AppCompatActivity and drives it through Robolectric's
 * latest-dialog shadow. onLanguageChanged is replaced by a lambda that stores whatever it
 * receives, so the test can check that the owner gets this exact dialog.
 */
package com.motorola.stylus.note

import android.widget.Button
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.e_2
import com.motorola.stylus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stylus.TranscriptionLanguage

/**
 * The transcription language is chosen in the language dialog: a tap saves it at once, and
 * continue closes the dialog and hands it to the owner (the settings row).
 */
@RunWith(RobolectricTestRunner::class)
class TranscriptionDialogsTest {
    @Test
    fun chosenLanguageIsSavedAndTheOwnerGetsTheDialog() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup because appcompat's AlertDialog needs an AppCompat theme
        // when it inflates.
        controller.get().setTheme(R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        var changed: Any? = null
        val dialogs = TranscriptionDialogs(activity)
        dialogs.onLanguageChanged = { dialog: Any? -> changed = dialog }

        dialogs.showLanguageDialog(true)
        // Showing the dialog can be posted to the main looper, so the looper is idled before the
        // latest dialog is read.
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<RadioButton>(R.id.spanish)!!.performClick()
        // This is checked right after the tap and before continue, so the tap alone must store the
        // choice.
        assertEquals(TranscriptionLanguage.SPANISH, e_2.z(activity))

        dialog.findViewById<RadioButton>(R.id.spanish)!!.isChecked = true
        dialog.findViewById<Button>(R.id.continue_button)!!.performClick()
        // The dismissal and the callback run on the main looper, so it is idled before either is
        // checked.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        // assertSame checks identity: the callback must get this dialog object, not an equal copy.
        assertSame(dialog, changed)
        assertEquals(TranscriptionLanguage.SPANISH, e_2.z(activity))
    }
}
