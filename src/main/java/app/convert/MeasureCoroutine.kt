package app.convert

import android.content.Context
import android.graphics.Point
import android.util.Log
import app.stylus.NoteLifecycleHookImpl
import app.stylus.NoteSaver
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteDocument
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.NoteItem
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.SearchInfo
import java.io.File
import org.json.JSONObject

/**
 * One conversion run: each old-format document is read, converted by the convertor of its note
 * type, saved as a note file of the current format and then removed.
 */
class MeasureCoroutine(
    private val context: Context,
    private val convertors: List<RequestTransform>,
    private val files: List<File>,
) {
    /** A document that fails is logged and left in place; the others still convert. */
    suspend fun runLoop() {
        // Files convert one after another. One failing doesn't stop the rest, and the failed file
        // stays on disk.
        for (file in files) {
            try {
                processItems(file)
            } catch (th: Throwable) {
                Log.e("NoteConvertor", "unable to convert $file", th)
            }
        }
    }

    suspend fun processItems(file: File) {
        // An unreadable document is skipped without being deleted.
        val json = NoteDocument.readFile(file) ?: return
        val document = NoteDocument()
        document.load(JSONObject(json))
        val basic = document.basicInfo
        // The old documents number their types in the order of NoteType; an unknown number is a
        // drawing.
        val type = NoteType.values().getOrNull(basic.noteType) ?: NoteType.DRAW
        // With no convertor for the type, the file is left as it is.
        val convertor = convertors.firstOrNull { it.getNoteType() == type } ?: return
        val header = Note.Header(type, basic.createTime, basic.modifyTime)
        header.title = basic.title
        header.categoryId = basic.categoryId ?: -99L
        header.background = basic.paper
        header.oldPath = file.absolutePath
        @Suppress("UNCHECKED_CAST")
        header.searchInfos = (basic.searchInfo as List<SearchInfo>).toTypedArray()
        // Uses the external cache folder when there is one, else the internal cache.
        val dir = NoteFileUtils.extractDir(header, context.externalCacheDir ?: context.cacheDir)
        dir.mkdirs()
        header.extractedDir = dir.absolutePath
        val note: NoteItem = header.create()
        convertor.convertContent(document, note)
        val hooks = NoteLifecycleHookImpl()
        hooks.pointHook = { item, thumbnail -> convertor.writeThumbnail(item, thumbnail) as Point? }
        @Suppress("UNCHECKED_CAST")
        hooks.valueHook = SearchInfosCoroutine(2, null) as suspend (NoteItem) -> Any?
        hooks.afterHook = { item -> convertor.copyPreviewImages(document, item) }
        NoteSaver("NoteConvertor", note, hooks).save(true)
        // The working folder and the old document are removed only after the save returned. A
        // throw anywhere earlier leaves both in place, so the document is tried again on a later
        // run.
        dir.deleteRecursively()
        file.delete()
    }
}
