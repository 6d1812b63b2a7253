/*
 * Lock-screen variant of the journal note activity built around a LockScreenNoteHelper. It
 * registers the helper's listeners after creation and syncs notes once a note is ready. On each
 * new intent it calls KoinApplicationAccess.reset with the helper's activity.
 */
package com.motorola.stylus.note.text

import android.content.Intent
import android.os.Bundle
import startup.KoinApplicationAccess
import com.motorola.stylus.note.LockScreenNoteHelper
import app.note.NoteTextContent

class LockScreenJournalNoteActivity : JournalNoteActivity() {
    val controller = LockScreenNoteHelper(this)

    override suspend fun onNoteReady(noteContent: NoteTextContent) {
        super.onNoteReady(noteContent)
        controller.syncNotes()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller.registerListeners()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        KoinApplicationAccess.reset(controller.activity)
    }
}
