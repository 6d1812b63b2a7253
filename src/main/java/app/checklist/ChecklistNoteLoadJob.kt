package app.checklist

import app.stylus.NoteLifecycleHookImpl
import app.stylus.NoteSaver
import app.tasks.SwitchLambda

class ChecklistNoteLoadJob(private val store: ChecklistNoteLoader) {

    suspend fun load() {
        val tasks = SwitchLambda(3, store)
        // Throws if the header loader has not set the note yet.
        val note = store.note!!
        val callbacks = NoteLifecycleHookImpl()
        callbacks.beforeHook = DefaultCategoryCoroutine(store, null)
        callbacks.valueHook  = TitleListCoroutine(2, null)
        callbacks.afterHook  = EmptyListCoroutine(2, null)
        // The finish hook saves through the shared task switch, so it runs after before, value and
        // after hooks.
        callbacks.finishHook = SaveNoteCoroutine(store, tasks, null)
        NoteSaver("ChecklistNoteLoader", note, callbacks).save(true)
    }
}
