package app.convert

import android.content.Context
import com.motorola.stylus.note.BasicInfo
import com.motorola.stylus.note.NoteDocument
import com.motorola.stylus.note.NoteItem
import com.motorola.stylus.note.NoteType
import java.io.File

/**
 * Converts old-format documents of one note type into the note of that type: its content, the
 * files it shares and its thumbnail.
 */
abstract class RequestTransform(val context: Context) {
    /**
     * The run uses the first convertor whose type matches the document's type, so two convertors
     * of one type would leave the second unused.
     */
    abstract fun getNoteType(): NoteType

    /** Fills the new note's content from the old document. */
    abstract fun convertContent(document: NoteDocument, content: NoteItem)

    /** The files the converted note shares (copied into its folder), or null. */
    open fun copyPreviewImages(document: NoteDocument, content: NoteItem): Any? = null

    /** Writes the converted note's thumbnail to [file]; its size, or null when there is none. */
    open fun writeThumbnail(item: NoteItem, file: File): Any? = null

    /**
     * The folder of an old document's files: its "subdirpath", or else the folder of its "path".
     */
    fun dataDirOf(basic: BasicInfo): File =
        File(basic.subdirPath.orEmpty().ifEmpty { File(basic.path.orEmpty()).parent.orEmpty() })
}
