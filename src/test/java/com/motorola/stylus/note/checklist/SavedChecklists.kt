package com.motorola.stylus.note.checklist

import android.content.Intent
import android.os.Looper
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteEventListener
import com.motorola.stylus.note.NoteRepositoryImpl
import org.junit.Assert.fail
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Runs the main looper, giving background work time, until [condition] holds. */
fun waitUntil(what: String, condition: () -> Boolean) {
    // This gives up after 100 rounds with a 50 ms sleep each, about 5 s of wall time plus the
    // idling.
    repeat(100) {
        // Idling runs the main-thread work posted so far; the sleep gives background threads time
        // to post more.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    fail("timed out waiting for $what")
}

/**
 * Runs the main looper's clock until the store lists [count] saved notes (a merged note's save asks
 * its page, where no script runs, and goes on when the page's time is up); the saved notes.
 */
fun savedHeaders(count: Int = 1): List<Note.Header> {
    val repository = GlobalContext.get().get<NoteEventListener>() as NoteRepositoryImpl
    var waited = 0
    // waited only counts while too few notes are stored: at most 200 rounds of 100 ms on the
    // clock. It returns whatever is stored, even when short of count.
    while (repository.getAllHeadersSorted().size < count && waited++ < 200) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
    return repository.getAllHeadersSorted()
}

/** Opens the editor in the foreground. */
fun openEditor(intent: Intent = Intent()): ActivityController<ChecklistNoteActivity> {
    // setup() takes the activity through create, start and resume.
    return Robolectric.buildActivity(ChecklistNoteActivity::class.java, intent).setup()
}

/** Makes a new checklist in the editor, leaves the editor (which saves it) and returns its stored header. */
fun saveChecklist(title: String, vararg todos: ChecklistNote.Todo, intent: Intent = Intent()): Note.Header {
    val controller = openEditor(intent)
    val editor = controller.get()
    waitUntil("the new checklist") { editor.store.note != null }
    // The title is set before leaving so that the save stores it. Titles must differ between saved
    // notes, or the single() below throws.
    editor.store.note!!.header.title = title
    editor.getDataList().addAll(todos)
    // Leaving without destroy is what triggers the save.
    controller.pause().stop()
    val repository = GlobalContext.get().get<NoteEventListener>() as NoteRepositoryImpl
    waitUntil("the saved checklist") { repository.getAllHeadersSorted().any { it.title == title } }
    return repository.getAllHeadersSorted().single { it.title == title }
}
