package com.motorola.stylus

import android.content.Intent
import android.os.Bundle
import com.motorola.stylus.note.LockScreenNoteHelper
import com.motorola.stylus.note.NoteItem
import startup.KoinApplicationAccess

/**
 * Lock-screen variant of the draw note screen (the one LockScreenNoteHelper opens when the device
 * has no merged notes): the helper watches the fold and the pen, and syncs once a save is done.
 */
class LockScreenDrawNoteActivity : DrawNoteActivity() {
    val lockScreenHelper = LockScreenNoteHelper(this)

    override suspend fun saveNote2(item: NoteItem) {
        // Syncs only after the save returns; a save that throws never reaches the sync.
        super.saveNote2(item)
        this.lockScreenHelper.syncNotes()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered after the base onCreate has set the content view.
        this.lockScreenHelper.registerListeners()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        KoinApplicationAccess.reset(this.lockScreenHelper.activity)
    }
}
