package com.motorola.stylus.note

import com.motorola.stylus.sync.SyncAccountManager
import org.koin.core.context.GlobalContext
import app.notes.data.NoteMetaDataManager

class FinishSaveHook(private val state: NoteViewModel,
                            private val callback: ((Any?) -> Any?)?) : suspend (NoteItem) -> Unit {
  override suspend operator fun invoke(request: NoteItem) {
    // Marked saved before storage is written, so the state reads saved even if a later step
    // throws.
    state.state = NoteState.SAVED

    // A header with no path or an empty path is inserted as new unless the note is closing;
    // otherwise it is upserted.
    if (!state.isClosed && (state.header?.realPath == null || (state.header?.realPath?.length ?: 0) <= 0)) {
      // A null header throws here, after the state is already SAVED.
      GlobalContext.get().get<NoteMetaDataManager>().insertMetaData(state.header!!)
    } else {
      GlobalContext.get().get<NoteMetaDataManager>().upsertNote(state.header!!)
    }
    // A sync is requested on every save.
    GlobalContext.get().get<SyncAccountManager>().requestSync(false)
    state.setEdited(false)
    // Waits for the export reply before clearing the unsaved marker, so the marker survives an
    // interrupted export.
    state.exportChannel.trySend(request)
    state.errorChannel.receive()
    state.app.getSharedPreferences("unsaved_note", 0).edit().apply {
      // The unsaved marker's key is the note's extracted directory.
      remove(state.header!!.extractedDir)
      apply()
    }
    (state.noteRepository.value as NoteRepositoryImpl).saveHeader(request.header)
    // The callback gets the header only after every step above has finished.
    callback?.invoke(state.header)
  }

  companion object {
    /**
     * The end of a save that an editor runs itself (its last step, the view model's saveNote2):
     * the note's metadata row, as above, and the sync that uploads it.
     */
    @JvmStatic
    suspend fun recordSaved(header: Note.Header) {
      // Always an upsert; the new-note insert of invoke does not apply here.
      GlobalContext.get().get<NoteMetaDataManager>().upsertNote(header)
      GlobalContext.get().get<SyncAccountManager>().requestSync(false)
    }
  }
}
