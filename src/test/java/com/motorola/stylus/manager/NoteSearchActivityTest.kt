/*
 * Saves two checklists through the editor, opens the search screen by its intent action, then
 * types queries into the search box and waits for the results to settle. The lower-case query
 * "groc" is expected to find only "Groceries", and not "Garden". A query that matches no title is
 * expected to empty the results and show the no-results view. The cast after start fails the test
 * if the intent opens any other activity.
 */
package com.motorola.stylus.manager

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.motorola.stylus.R
import com.motorola.stylus.note.checklist.ChecklistNote
import com.motorola.stylus.note.checklist.saveChecklist
import com.motorola.stylus.note.checklist.waitUntil
import com.motorola.stylus.start.StartHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoteSearchActivityTest {
    @Test
    fun searchListsTheNotesWhoseTitleHoldsTheQuery() {
        val groceries = saveChecklist("Groceries", ChecklistNote.Todo(todoContent = "milk"))
        saveChecklist("Garden", ChecklistNote.Todo(todoContent = "roses"))
        val search = StartHost.start(
            Intent("com.motorola.stylus.note.search").setPackage("com.motorola.stylus").putExtra("category_id", -100L).putExtra("notes_type_name", "CHECKLIST")
        ).get() as NoteSearchActivity
        val box = search.findViewById<EditText>(R.id.search_text)

        box.setText("groc")
        // Results arrive only after the looper runs, so this polls; a non-empty list is enough to
        // stop, because the exact list is compared next.
        waitUntil("the results") { search.searchResults.isNotEmpty() }
        assertEquals(listOf(groceries.realPath), search.searchResults.map { it.realPath })

        box.setText("plumber")
        // The earlier match stays listed until the new query is handled, so this waits for an
        // empty list before checking that the no-results view is shown.
        waitUntil("no results") { search.searchResults.isEmpty() }
        assertEquals(View.VISIBLE, search.noResults.visibility)
    }
}
