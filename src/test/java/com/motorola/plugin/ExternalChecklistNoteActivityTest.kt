/*
 * Opens the external checklist editor with an empty intent, waits until it holds a new checklist,
 * and checks that the wallpaper image stays hidden on the main display.
 */
package com.motorola.plugin

import android.content.Intent
import android.view.View
import com.motorola.stylus.R
import com.motorola.stylus.note.checklist.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExternalChecklistNoteActivityTest {
    @Test
    fun onTheMainDisplayTheHostsEditorOpensANewChecklistWithoutTheWallpaper() {
        val editor = Robolectric.buildActivity(ExternalChecklistNoteActivity::class.java, Intent()).setup().get()
        // The test polls because the note is not there right after setup.
        waitUntil("the new checklist") { editor.store.note != null }
        assertEquals(View.GONE, editor.findViewById<View>(R.id.externalWallpaperImg).visibility)
    }
}
