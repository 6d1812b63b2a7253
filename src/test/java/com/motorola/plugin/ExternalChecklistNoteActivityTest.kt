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
        // An activity context, as a device gives it (see SavedChecklists.openEditor)
        System.setProperty("robolectric.createActivityContexts", "true")
        val editor = try {
            Robolectric.buildActivity(ExternalChecklistNoteActivity::class.java, Intent()).setup().get()
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
        waitUntil("the new checklist") { editor.store.note != null }
        assertEquals(View.GONE, editor.findViewById<View>(R.id.externalWallpaperImg).visibility)
    }
}
