/*
 * Exercises the checklist editor through Robolectric. It covers reopening saved checklists; the
 * row controls: checkbox, delete, info icon and drag; the flattened list of all to-dos; text typed
 * just before leaving; a checklist created from the home screen's tab; and due reminders with
 * their notification action. Checked to-dos leave the top level and become children of the row
 * with id 996, which is why several tests wait for findAnchorIndex or look under findTodo(996L).
 * Loading, saving and list updates land later, so the tests poll with waitUntil instead of
 * asserting at once.
 */
package com.motorola.stylus.note.checklist

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.checklist4.TodoItemViewHolder
import com.motorola.stylus.R
import com.motorola.stylus.manager.NoteManagerActivity
import com.motorola.stylus.note.NoteEventListener
import com.motorola.stylus.note.NoteRepositoryImpl
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.start.StartHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChecklistNoteActivityTest {
    @Test
    fun todosOfASavedChecklistAreReadBackWhenItOpens() {
        // saveChecklist returns the header that the editor receives as the extra_note extra.
        val header = saveChecklist(
            "Groceries",
            ChecklistNote.Todo(todoContent = "milk"),
            ChecklistNote.Todo(todoContent = "bread", isTodoChecked = true),
        )
        val reopened = openEditor(Intent().putExtra("extra_note", header)).get()
        // store.note stays null until the stored checklist has been read, so it is polled.
        waitUntil("the stored checklist") { reopened.store.note != null }
        assertEquals(
            listOf("milk" to false, "bread" to true),
            reopened.store.note!!.todos.map { it.todoContent to it.isTodoChecked },
        )
    }

    @Test
    fun aRowsCheckboxChecksItsTodoAndItsDeleteIconRemovesIt() {
        val sweep = ChecklistNote.Todo(todoId = 1, todoContent = "sweep")
        val dust = ChecklistNote.Todo(todoId = 2, todoContent = "dust")
        val editor = openEditor(Intent().putExtra("extra_note", saveChecklist("Chores", sweep, dust))).get()
        val rows = editor.findViewById<RecyclerView>(R.id.checklist)
        waitUntil("the rows") { rows.childCount == 2 }
        // Finds the attached row showing the given text; single fails if none or several match.
        fun row(text: String) = (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) }
            .filterIsInstance<TodoItemViewHolder>().single { it.editText.text.toString() == text }
        row("sweep").checkboxRoot.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the check's animation
        row("dust").deleteIcon.performClick()
        val data = editor.checklistAdapter.todoData
        waitUntil("the checked and the deleted to-do") {
            // The checked sweep leaves the top level and becomes the only child of the row with id
            // 996.
            data.getTodos().none { it.todoContent == "dust" } && data.findTodo(996L)?.children?.map { it.todoContent } == listOf("sweep")
        }
    }

    @Test
    fun aRowLeftForAnotherHidesItsInfoIconButKeepsItsPlace() {
        val header = saveChecklist("Shop", ChecklistNote.Todo(todoId = 1, todoContent = "eggs"), ChecklistNote.Todo(todoId = 2, todoContent = "flour"))
        val editor = openEditor(Intent().putExtra("extra_note", header)).get()
        val rows = editor.findViewById<RecyclerView>(R.id.checklist)
        waitUntil("the rows") { rows.childCount == 2 }
        val (eggs, flour) = listOf("eggs", "flour").map { text ->
            (0 until 2).map { rows.getChildViewHolder(rows.getChildAt(it)) as TodoItemViewHolder }.single { it.editText.text.toString() == text }
        }
        eggs.editText.requestFocus()
        // Focusing eggs and then flour moves the focus between rows; only the focused row shows
        // its info icon.
        flour.editText.requestFocus()
        waitUntil("the focus on flour") { editor.checklistAdapter.focusHelper.focusedTodoId == 2L }
        assertEquals(View.VISIBLE, flour.infoIcon.visibility)
        // INVISIBLE rather than GONE keeps the row's space in the layout.
        assertEquals(View.INVISIBLE, eggs.infoIcon.visibility)
    }

    @Test
    fun aDraggedRowMovesAmongTheOpenToDosButNotIntoTheCheckedOnes() {
        val shop = ChecklistNote.Todo(todoId = 3, todoContent = "shop")
        val header = saveChecklist("Errands", ChecklistNote.Todo(todoId = 1, todoContent = "bank"), ChecklistNote.Todo(todoId = 2, todoContent = "post"), shop)
        val editor = openEditor(Intent().putExtra("extra_note", header)).get()
        val rows = editor.findViewById<RecyclerView>(R.id.checklist)
        waitUntil("the rows") { rows.childCount == 3 }
        val data = editor.checklistAdapter.todoData
        data.checkTodo(shop.todoId, true, true) // as its checkbox does
        // With bank and post still open, the anchor sits at index 2 once shop has moved under it.
        waitUntil("the checked row under the anchor") { data.findAnchorIndex() == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the move's animation
        // By adapter position: 0 is bank, 1 is post, 2 is the anchor row.
        val (bank, post, anchor) = (0 until 3).map { rows.findViewHolderForAdapterPosition(it)!! }
        val drag = ChecklistSwipeCallback(editor.checklistAdapter)
        // Moving bank onto post is accepted and swaps the two in the data.
        assertTrue(drag.onMove(rows, bank, post))
        assertEquals(listOf("post", "bank"), data.getTodos().take(2).map { it.todoContent })
        // A move onto the anchor is refused, so an open to-do cannot be dragged among the checked
        // ones.
        assertFalse(drag.onMove(rows, post, anchor))
    }

    @Test
    fun allToDosForTheSaveListTheCheckedOnesAfterTheAnchorAndLeaveTheRowsAsTheyAre() {
        val header = saveChecklist("Errands", ChecklistNote.Todo(todoId = 1, todoContent = "bank"), ChecklistNote.Todo(todoId = 2, todoContent = "post"), ChecklistNote.Todo(todoId = 3, todoContent = "shop"))
        val editor = openEditor(Intent().putExtra("extra_note", header)).get()
        waitUntil("the rows") { editor.findViewById<RecyclerView>(R.id.checklist).childCount == 3 }
        val data = editor.checklistAdapter.todoData
        data.checkTodo(3L, true, true) // as its checkbox does
        waitUntil("the checked row under the anchor") { data.findAnchorIndex() == 2 }
        // expandAllChildren lists each child after its parent: 1, 2, then the anchor 996, then the
        // checked 3.
        assertEquals(listOf(1L, 2L, 996L, 3L), editor.checklistAdapter.expandAllChildren().map { it.todoId })
        // The top-level list is left unchanged: the checked to-do stays only a child of the
        // anchor.
        assertEquals(listOf(1L, 2L, 996L), data.getTodos().map { it.todoId })
    }

    @Test
    fun afterACheckTheAddButtonAddsAToDoWhoseTypedTextIsKeptOnLeaving() {
        val mail = ChecklistNote.Todo(todoId = 3, todoContent = "mail")
        val header = saveChecklist("Trip", ChecklistNote.Todo(todoId = 1, todoContent = "pack"), ChecklistNote.Todo(todoId = 2, todoContent = "lock"), mail)
        val controller = openEditor(Intent().putExtra("extra_note", header))
        val editor = controller.get()
        val rows = editor.findViewById<RecyclerView>(R.id.checklist)
        waitUntil("the rows") { rows.childCount == 3 }
        val data = editor.checklistAdapter.todoData
        data.checkTodo(mail.todoId, true, true) // as its checkbox does
        waitUntil("the checked row under the anchor") { data.findAnchorIndex() == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the move's animation
        // the new to-do goes above the anchor: the list rests there, so nothing scrolls first
        editor.findViewById<View>(R.id.add_todo).performClick()
        val focus = editor.checklistAdapter.focusHelper
        // The new to-do above the anchor pushes the anchor from index 2 to 3, and the new row
        // takes the focus.
        waitUntil("the added to-do's row") { data.findAnchorIndex() == 3 && focus.getFocusedViewHolder() != null }
        // typed, then the editor is left while the to-do is still being typed
        focus.getFocusedViewHolder()!!.editText.apply { requestFocus(); setText("tickets") }
        // The editor is paused and stopped without being destroyed; the typed text must still
        // reach the file.
        controller.pause().stop()
        // The data file lies in the note's extracted folder.
        val saved = File(editor.store.note!!.header.extractedDir, editor.store.note!!.header.dataFile)
        // Polls up to 40 times, 50 ms apart (about 2 seconds), until the file holds the text; once
        // it does, the remaining rounds do nothing.
        repeat(40) { if (!saved.readText().contains("tickets")) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
        // The message joins the file, the editor's list and the note's to-dos, so a failure shows
        // where the text went missing.
        assertTrue(saved.readText() + editor.getDataList() + editor.store.note!!.todos, saved.readText().contains("tickets"))
    }

    @Test
    fun aChecklistFromTheTabsAddButtonLeftWithBackIsListedAndReopensWithItsTodos() {
        // Starts from the launcher intent and switches to the checklists tab before pressing its
        // add button.
        val home = StartHost.start(StartHost.launcherIntent()).get() as NoteManagerActivity
        home.findViewById<View>(R.id.tab_checklists).performClick()
        StartHost.settle()
        home.currentFragment.requireView().findViewById<View>(R.id.fab).performClick()
        // The editor is built from the intent the home screen started.
        val controller = openEditor(shadowOf(home).nextStartedActivity)
        waitUntil("the new checklist") { controller.get().store.note != null }
        val todos = listOf("Return the library books", "Buy second-class stamps")
        // The to-dos go straight into the editor's data list, not through the rows.
        controller.get().getDataList().addAll(todos.map { ChecklistNote.Todo(todoContent = it) })
        controller.pause().stop().destroy() // Back on a device: stop and destroy at once
        // Exactly one header must be saved, and it must be a checklist.
        assertEquals(NoteType.CHECKLIST, savedHeaders().single().type)
        // The tab picks up the saved checklist by itself, so its header list is polled.
        waitUntil("the checklist in the tab") { home.currentFragment.noteHeaders.size == 1 }
        val reopened = openEditor(Intent().putExtra("extra_note", home.currentFragment.noteHeaders.single())).get()
        // The reopened note must hold the same to-dos in the same order.
        waitUntil("its to-dos") { reopened.store.note?.todos?.map { it.todoContent } == todos }
    }

    @Test
    fun aDueReminderSetInTheTodoDetailPostsTheTodosNotification() {
        val editor = openEditor().get()
        waitUntil("the new checklist") { editor.store.note != null }
        setDueReminder(editor, "call the plumber")
        waitUntil("the reminder's notification") { reminderOf(editor, "call the plumber") != null }
    }

    @Test
    fun theRemindersDoneActionChecksTheTodo() {
        val editor = openEditor().get()
        waitUntil("the new checklist") { editor.store.note != null }
        setDueReminder(editor, "water the plants")
        val todo = editor.getDataList().single { it.todoContent == "water the plants" }
        waitUntil("the reminder's notification") { reminderOf(editor, "water the plants") != null }
        // The first action of the reminder's notification is taken as the done action, and its
        // PendingIntent's saved intent is run in FakeActivity.
        val done = reminderOf(editor, "water the plants")!!.actions[0].actionIntent
        Robolectric.buildActivity(FakeActivity::class.java, shadowOf(done).savedIntent).setup()
        waitUntil("the to-do checked") { todo.isTodoChecked }
    }

    @Test
    fun theRemindersDoneWithTheChecklistClosedChecksTheTodoWhenItNextOpens() {
        val controller = openEditor()
        val editor = controller.get()
        waitUntil("the new checklist") { editor.store.note != null }
        setDueReminder(editor, "post the parcel")
        waitUntil("the reminder's notification") { reminderOf(editor, "post the parcel") != null }
        val done = reminderOf(editor, "post the parcel")!!.actions[0].actionIntent
        // Stopping saves the checklist; the wait below confirms it is listed before the editor is
        // destroyed.
        controller.pause().stop()
        val repository = GlobalContext.get().get<NoteEventListener>() as NoteRepositoryImpl
        waitUntil("the saved checklist") { repository.getAllHeadersSorted().any { it.type == NoteType.CHECKLIST } }
        controller.destroy()
        // The done intent is delivered while no editor is open.
        Robolectric.buildActivity(FakeActivity::class.java, shadowOf(done).savedIntent).setup()
        val reopened = openEditor(Intent().putExtra("extra_note", repository.getAllHeadersSorted().single())).get()
        // On reopening, the to-do must already sit checked as the anchor's only child.
        waitUntil("the to-do checked") { reopened.checklistAdapter.todoData.findTodo(996L)?.children?.singleOrNull()?.todoContent == "post the parcel" }
    }

    /** Adds a to-do with the add button, types [text], and answers its detail screen with a due reminder. */
    private fun setDueReminder(editor: ChecklistNoteActivity, text: String) {
        editor.findViewById<View>(R.id.add_todo).performClick()
        waitUntil("the new to-do's row") { editor.checklistAdapter.focusHelper.getFocusedViewHolder() != null }
        val row = editor.checklistAdapter.focusHelper.getFocusedViewHolder()!!
        row.editText.setText(text)
        row.infoIcon.performClick()
        val opened = shadowOf(editor).nextStartedActivityForResult.intent
        val detail = Bundle(opened.getBundleExtra("ACTIVE_INFO")).apply {
            // A time one second in the past makes the reminder due at once.
            putLong("todoTime", System.currentTimeMillis() - 1000)
        }
        // Answers the detail request with the edited bundle under DETAIL_INFO.
        shadowOf(editor).receiveResult(opened, -100, Intent().putExtra("DETAIL_INFO", detail))
    }

    private fun reminderOf(editor: ChecklistNoteActivity, text: String): Notification? =
        shadowOf(editor.getSystemService(NotificationManager::class.java)).allNotifications.firstOrNull {
            // Matches on the notification's text, which holds the to-do's content.
            it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == text
        }
}
