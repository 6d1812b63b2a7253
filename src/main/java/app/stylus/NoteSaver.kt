/*
 * Saves one note in a fixed sequence, logging how long each step takes. Every step reads or writes
 * the same note header, so the order matters: thumbnail size, search infos and share files are
 * stored on the header before it is serialized. The header and data JSON files are written once,
 * then written again after the public thumbnail URL is set. The zip is built on the IO dispatcher,
 * and saveNote2 runs only after it finishes.
 */
package app.stylus

import android.graphics.Point
import android.util.Log
import app.ai.helper.CoroutineBuilders
import app.settings.LogTags
import com.google.gson.Gson
import com.motorola.stylus.note.GsonProvider
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.NoteItem
import com.motorola.stylus.note.SearchInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.files.FileNameUtils
import util.ListUtils
import java.io.File

/**
 * Writes into the NoteItem it is given, so the caller sees the updated header fields after save
 * returns.
 */
class NoteSaver(
    val tag: String,
    private val note: NoteItem,
    store: NoteStorage
) {
    private val repository: NoteStorage = store

    suspend fun save(force: Boolean) {
        val startTime = System.currentTimeMillis()
        val tag = this.tag
        Log.d(tag, "save: all")

        // 1. Update times
        note.header.modifyTime = System.currentTimeMillis()
        
        // The modify time is already changed when a null extracted directory makes save return
        // early, and nothing is written then.
        val extractedDir = note.header.extractedDir ?: return
        val dir = File(extractedDir)
        CoroutineBuilders.ensureExists(dir, true)
        
        val gson: Gson = GsonProvider.get()

        // 2. Pre save
        var _startTime = System.currentTimeMillis()
        Log.d(tag, "save: pre save")
        // This runs before any file in the directory is rewritten.
        repository.deleteNote(note)
        Log.d(tag, "save: pre save - end, ${System.currentTimeMillis() - _startTime}")

        // 3. Thumbnail
        _startTime = System.currentTimeMillis()
        Log.d(tag, "save: thumbnail")
        
         // Remove a stale thumbnail before generating a new one
         val thumbFile = File(dir, note.header.thumbnail)
         // The old thumbnail is deleted so that the file at the same path is written fresh by the
         // import below.
         if (thumbFile.exists()) {
             Log.d(LogTags.tag(), "save() delete existing thumbnail")
             thumbFile.delete()
         }
         
         val newThumbFile = File(dir, note.header.thumbnail)
         CoroutineBuilders.ensureExists(newThumbFile, false)
         
          // The result must be a Point, because a failed cast throws; its x and y become the
          // thumbnail width and height.
          val result = repository.importNoteFromFile(note, newThumbFile) as Point
          
          // Apply result
          note.header.thumbnailWidth = result.x
          note.header.thumbnailHeight = result.y
           Log.d(tag, "save: thumbnail - end, ${System.currentTimeMillis() - _startTime}")

        // 4. Search info
        _startTime = System.currentTimeMillis()
        Log.d(tag, "save: searchable info")
        // A null list leaves searchInfos null instead of an empty array.
        note.header.searchInfos = (repository.loadNoteContent(note) as List<SearchInfo>?)?.toTypedArray()
        Log.d(tag, "save: searchable info - end, ${System.currentTimeMillis() - _startTime}")

        // 5. Others
        _startTime = System.currentTimeMillis()
        Log.d(tag, "save: others")
        repository.exportNoteToFile(note, dir)
        Log.d(tag, "save: others - end, ${System.currentTimeMillis() - _startTime}")

        // 6. Share files
        _startTime = System.currentTimeMillis()
        Log.d(tag, "save: share file")
        note.header.shareFiles = (repository.archiveNote(note) as List<String>?)?.toTypedArray()
        Log.d(tag, "save: share file - end, ${System.currentTimeMillis() - _startTime}")
        
        // 7. Header file
        _startTime = System.currentTimeMillis()
        Log.d(tag, "save: header file")
        val headerFile = File(dir, note.header.headerFile)
        CoroutineBuilders.ensureExists(headerFile, false)
        // This first header write has no thumbnailUrl from this save yet; the second write below
        // adds it.
        headerFile.writeText(gson.toJson(note.header))
        Log.d(tag, "save: header file - end, ${System.currentTimeMillis() - _startTime}")
        
        // 8. Data file
         _startTime = System.currentTimeMillis()
        Log.d(tag, "save: data file")
        val dataFile = File(dir, note.header.dataFile)
        CoroutineBuilders.ensureExists(dataFile, false)
        // The data file serializes the whole note, so it holds a second copy of the header.
        dataFile.writeText(gson.toJson(note))
        Log.d(tag, "save: data file - end, ${System.currentTimeMillis() - _startTime}")

        // 9. Note path and public thumbnail name
        val isNewNote = note.header.realPath == null
        // A stored realPath is reused, and force is used only when a new note file has to be
        // chosen.
        val notePath = note.header.realPath ?: NoteFileUtils.noteFile(note.header, NoteFileUtils.notesDir(), force).absolutePath
        val thumbName = FileNameUtils.stripExtension(FileNameUtils.fileName(notePath)) + ".png"
        
        // Copy the thumbnail to the public folder
        if (File(dir, note.header.thumbnail).length() > 0) {
            val publicThumbFile = File(NoteFileUtils.thumbnailCopyDir(), thumbName)
            // With overwrite set to true, a copy left by an earlier save of the same note is
            // replaced.
            File(dir, note.header.thumbnail).copyTo(publicThumbFile, true)
            note.header.thumbnailUrl = ListUtils.uriFor(publicThumbFile).toString()
        } else {
             // Remove invalid copy
             val invalidFile = File(NoteFileUtils.thumbnailCopyDir(), thumbName)
             if (invalidFile.exists()) {
                 Log.d(LogTags.tag(), "save() removing thumbnailcopyfile as note thumbnail size is 0")
                 invalidFile.delete()
             }
             note.header.thumbnailUrl = null
        }
        // Both files are written again so they carry the thumbnailUrl chosen above.
        headerFile.writeText(gson.toJson(note.header))
        dataFile.writeText(gson.toJson(note))

        // 10. Record the saved note off the calling thread
        val header = note.header
        // Only the zip into the note file is moved to the IO dispatcher; the file writes above run
        // on the caller's dispatcher.
        withContext(Dispatchers.IO) {
            SaveZipCoroutine(this@NoteSaver, notePath, header, isNewNote, null).invokeSuspend(Unit)
        }
        
        // withContext suspends until the zip step returns, so this call always runs after it.
        repository.saveNote2(note)
        
        Log.d(tag, "save: all - end, ${System.currentTimeMillis() - startTime}")
    }


}
