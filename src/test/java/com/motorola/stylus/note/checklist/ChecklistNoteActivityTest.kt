package com.motorola.stylus.note.checklist

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.motorola.stylus.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChecklistNoteActivityTest {
    @Test
    fun todosOfASavedChecklistAreReadBackWhenItOpens() {
        val header = saveChecklist(
            "Groceries",
            ChecklistNote.Todo(todoContent = "milk"),
            ChecklistNote.Todo(todoContent = "bread", isTodoChecked = true),
        )
        val reopened = openEditor(Intent().putExtra("extra_note", header)).get()
        waitUntil("the stored checklist") { reopened.store.note != null }
        assertEquals(
            listOf("milk" to false, "bread" to true),
            reopened.store.note!!.todos.map { it.todoContent to it.isTodoChecked },
        )
    }

    @Test
    fun aDueReminderSetInTheTodoDetailPostsTheTodosNotification() {
        val editor = openEditor().get()
        waitUntil("the new checklist") { editor.store.note != null }
        // A new to-do from the add button, its text typed, then its detail screen from the info icon
        editor.findViewById<View>(R.id.add_todo).performClick()
        waitUntil("the new to-do's row") { editor.checklistAdapter.focusHelper.getFocusedViewHolder() != null }
        val row = editor.checklistAdapter.focusHelper.getFocusedViewHolder()!!
        row.editText.setText("call the plumber")
        row.infoIcon.performClick()
        val opened = shadowOf(editor).nextStartedActivityForResult.intent
        // The detail screen answers with the to-do and a reminder time that is already due
        val detail = Bundle(opened.getBundleExtra("ACTIVE_INFO")).apply {
            putLong("todoTime", System.currentTimeMillis() - 1000)
        }
        shadowOf(editor).receiveResult(opened, -100, Intent().putExtra("DETAIL_INFO", detail))
        val notifications = shadowOf(editor.getSystemService(NotificationManager::class.java))
        waitUntil("the reminder's notification") {
            notifications.allNotifications.any {
                it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == "call the plumber"
            }
        }
    }
}
