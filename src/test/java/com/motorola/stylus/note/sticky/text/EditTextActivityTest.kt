/*
 * Starts the sticky text editor with "hello" under text_added and checks that its fragment shows
 * it. After an edit and back, the same extra key is expected to carry the new text in a RESULT_OK
 * intent.
 */
package com.motorola.stylus.note.sticky.text

import android.app.Activity
import android.content.Intent
import com.motorola.stylus.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The sticky text editor: it shows the sticky's text and gives back what was typed on back. */
@RunWith(RobolectricTestRunner::class)
class EditTextActivityTest {
    @Test
    fun backReturnsTheEditedTextAsTheResult() {
        val intent = Intent(RuntimeEnvironment.getApplication(), EditTextActivity::class.java)
            .putExtra("text_added", "hello")
        val activity = Robolectric.buildActivity(EditTextActivity::class.java, intent).setup().get()
        // After setup() the fragment is attached, so it can be found by its container id; the cast
        // fails if another fragment is there.
        val fragment = activity.supportFragmentManager
            .findFragmentById(R.id.fragment_container_view) as EditTextFragment
        assertEquals("hello", fragment.editText!!.text.toString())

        fragment.editText!!.setText("hello world")
        // The result is set by the back handling itself and read back from the shadow.
        activity.onBackPressed()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("hello world", shadowOf(activity).resultIntent.getStringExtra("text_added"))
    }
}
