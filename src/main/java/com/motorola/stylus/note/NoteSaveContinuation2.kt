package com.motorola.stylus.note

import com.motorola.stylus.sync.SyncAccountManager
import org.koin.core.context.GlobalContext
import app.stylus.NoteSyncStorage

class NoteSaveContinuation2(private val state: NoteViewModel,
                            private val callback: ((Note.Header?) -> Unit)?) : suspend (LoadParams) -> Unit {
  override suspend operator fun invoke(request: LoadParams) {
    // Marked saved before storage is written, so the state reads saved even if a later step
    // throws.
    state.isSaving = NoteState.SAVED

    // A header with no path or an empty path is inserted as new unless the note is closing;
    // otherwise it is upserted.
    if (!state.isClosing && (state.header?.realPath == null || (state.header?.realPath?.length ?: 0) <= 0)) {
      GlobalContext.get().get<NoteSyncStorage>().insertNote(state.header!!)
    } else {
      GlobalContext.get().get<NoteSyncStorage>().upsertNote(state.header!!)
    }
    GlobalContext.get().get<SyncAccountManager>().requestSync(false)
    state.setEdited(false)
    // Waits for the export reply before clearing the unsaved marker, so the marker survives an
    // interrupted export.
    state.saveRequests.tryEmit(request)
    state.exportRequests.receive()
    og.a0_2.Q(state.context, "unsaved_note").apply {
      remove(state.header!!.extractedDir)
      apply()
    }
    (state.state.value as NoteRepositoryImpl).saveHeader(request.header)
    callback?.invoke(state.note)
  }

}
