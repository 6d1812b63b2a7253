package app.convert

import android.content.Context
import com.motorola.stylus.note.NoteDocument
import com.motorola.stylus.note.NoteItem
import com.motorola.stylus.note.NoteType

/**
 * A [RequestTransform] whose note takes its content from one extra of the old document
 * ([applyExtra]) and shares what [extract] gives.
 */
abstract class NoteOps(context: Context) : RequestTransform(context) {
    /**
     * The note type this convertor handles.
     */
    abstract fun getType(): NoteType

    abstract fun applyExtra(document: NoteDocument, item: NoteItem)

    abstract fun extract(document: NoteDocument, item: NoteItem): Any?

    final override fun getNoteType(): NoteType = getType()

    /**
     * These are final, so subclasses supply applyExtra and extract instead of overriding the
     * transform's steps.
     */
    final override fun convertContent(document: NoteDocument, content: NoteItem) = applyExtra(document, content)

    final override fun copyPreviewImages(document: NoteDocument, content: NoteItem): Any? = extract(document, content)
}
