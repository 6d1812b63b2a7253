/*
 * Adapts the merged-notes screen for the lock screen. saveNote2 goes through runLockScreenFlow,
 * where the base flow finishes before the helper syncs notes. Listeners are registered after the
 * base onCreate. Each new intent resets KoinApplicationAccess with the helper's activity.
 */
package com.motorola.stylus

import android.content.Intent
import android.os.Bundle
import com.motorola.stylus.note.LockScreenNoteHelper
import com.motorola.stylus.note.NoteContent
import com.motorola.stylus.note.NoteItem
import startup.KoinApplicationAccess

class LockScreenMergedNotesActivity : MergedNotesActivity() {
    val lockScreenHelper = LockScreenNoteHelper(this)

    public override suspend fun runLockScreenFlow(item: NoteContent) {
        super.runLockScreenFlow(item)
        this.lockScreenHelper.syncNotes()
    }

    override suspend fun saveNote2(item: NoteItem) {
        runLockScreenFlow(item as NoteContent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.lockScreenHelper.registerListeners()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        KoinApplicationAccess.reset(this.lockScreenHelper.activity)
    }
}
