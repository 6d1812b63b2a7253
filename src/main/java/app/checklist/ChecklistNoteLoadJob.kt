package app.checklist

import app.stylus.NoteLifecycleHookImpl
import app.stylus.NoteSaver
import app.tasks.SwitchLambda
import com.motorola.stylus.note.NoteItem
import util.Utils

class ChecklistNoteLoadJob(private val store: ChecklistNoteLoader) {

    suspend fun load() {
        val tasks = SwitchLambda(3, store)
        // Needs store.note set beforehand, such as by ChecklistHeaderLoader.load; a null note
        // throws here.
        val note = store.note!!
        val callbacks = NoteLifecycleHookImpl()
        callbacks.beforeHook = DefaultCategoryCoroutine(store, null) as suspend (NoteItem) -> Unit
        callbacks.valueHook  = TitleListCoroutine(2, null) as suspend (NoteItem) -> Any?
        callbacks.afterHook  = EmptyListCoroutine(2, null) as suspend (NoteItem) -> Any?
        callbacks.finishHook = SaveNoteCoroutine(store, tasks, null) as suspend (NoteItem) -> Unit
        // All hooks are assigned before this call because NoteSaver receives the callbacks object
        // here.
        NoteSaver("ChecklistNoteLoader", note, callbacks).save(true)
        // The checklists' watchers (the plug-in, through its host) follow the saved checklist.
        Utils.updateTodoUI(store.application)
    }
}
