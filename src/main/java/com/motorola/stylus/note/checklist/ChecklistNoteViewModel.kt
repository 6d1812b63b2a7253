package com.motorola.stylus.note.checklist

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.motorola.stylus.note.NoteItem
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.NoteViewModel
import java.util.ArrayList

class ChecklistNoteViewModel(app: Application, saveStateHandle: SavedStateHandle)
    : NoteViewModel(app, saveStateHandle), DataModel {

    private val dataList: ArrayList<Any?> = ArrayList()

    override fun getNoteType() = NoteType.CHECKLIST
    override fun getDataList(): List<Any?> = dataList

    override suspend fun deleteNote(note: NoteItem) {
        note as ChecklistNote
        note.addReminderTimeExtras()
    }

    suspend fun ChecklistNote.addReminderTimeExtras() {
        val header = this.header
        val todoIds = this.todos.filter { todo -> todo.hasReminderTime() }.map { todo -> todo.todoId }
        header.installExtraIfNeed()
        header.extra?.addNumberExtras("EXTRA_CHECKLIST_NOTE_TIME_WORK_TAG", todoIds)
    }
}
