@file:JvmName("ImagePaths")

package media

import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.NoteLayer
import ext.findActivity

/**
 * Where a sticky's image is: a URI or an absolute path as it is, else a file of the note's folder
 * (the note the layer's editor shows).
 */
fun resolveImagePath(layer: NoteLayer, imagePath: String): String {
    // URIs and absolute paths are used as given; only bare names resolve against the note's
    // folder.
    if (imagePath.startsWith("/") || imagePath.contains("://")) return imagePath
    // Without the note editor or its note, the name comes back unresolved.
    val activity = findActivity(layer.owner.requireContext) as? DrawNoteActivity ?: return imagePath
    val note = activity.getNoteViewModel().note ?: return imagePath
    return NoteFileUtils.path(note.header, imagePath)
}
