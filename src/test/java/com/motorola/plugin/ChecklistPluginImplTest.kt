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
import com.motorola.stylus.note.checklist.ChecklistNoteActivity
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

        // A tapped preview opens that checklist in the app's editor
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        view.findViewById<RecyclerView>(R.id.checklistRV).getChildAt(0).performClick()
        val opened = shadowOf(context).nextStartedActivity
        assertEquals(ChecklistNoteActivity::class.java.name, opened.component!!.className)
        assertEquals("Groceries", opened.getParcelableExtra("extra_note", Note.Header::class.java)!!.title)
    }
}
