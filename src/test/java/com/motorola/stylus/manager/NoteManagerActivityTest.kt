package com.motorola.stylus.manager

import com.motorola.stylus.note.checklist.ChecklistNote
import com.motorola.stylus.note.checklist.saveChecklist
import com.motorola.stylus.note.checklist.waitUntil
import com.motorola.stylus.start.StartHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoteManagerActivityTest {
    @Test
    fun theStartOpensTheNoteListWhichShowsTheSavedNotesByTab() {
        val saved = saveChecklist("Groceries", ChecklistNote.Todo(todoContent = "milk"))
        val home = StartHost.start(StartHost.launcherIntent()).get() as NoteManagerActivity
        // The checklists tab
        home.viewPager.currentItem = 3
        waitUntil("the checklists tab's list") { home.currentFragment.noteHeaders.isNotEmpty() }
        assertEquals(listOf(saved.realPath), home.currentFragment.noteHeaders.map { it.realPath })
        assertEquals(1, home.currentFragment.noteRecyclerView.adapter!!.itemCount)
    }
}
