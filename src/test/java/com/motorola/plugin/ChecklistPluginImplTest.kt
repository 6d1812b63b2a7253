package com.motorola.plugin

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.motorola.plugins.host.ExamplePluginHost
import com.motorola.plugins.host.ExampleRemoteChannel
import com.motorola.stylus.R
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChecklistPluginImplTest {
    @Test
    fun theHostShowsThePluginWithTheChecklistsOfTheAppsAnswer() {
        val context = RuntimeEnvironment.getApplication()
        val checklists = arrayOf(
            Note.Header(NoteType.CHECKLIST).apply { title = "Groceries" },
            Note.Header(NoteType.TEXT).apply { title = "Diary" },
            Note.Header(NoteType.CHECKLIST).apply { title = "Garden" },
        )
        val channel = ExampleRemoteChannel { method, _ ->
            if (method != "loadAllChecklists") null else Bundle().apply {
                putParcelableArray("key_checklist_note_data", checklists)
                putIntArray("key_checklist_note_category_color", intArrayOf(1, 2, 3))
            }
        }
        val view = ExamplePluginHost(context, channel).show("com.motorola.plugin.ChecklistPluginImpl", FrameLayout(context))
        shadowOf(Looper.getMainLooper()).idle()

        // Only the checklists are listed
        assertEquals(2, view.findViewById<RecyclerView>(R.id.checklistRV).adapter!!.itemCount)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.previewFrame).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.descriptionFrame).visibility)
    }
}
