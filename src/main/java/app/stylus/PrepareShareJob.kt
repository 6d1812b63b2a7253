/*
 * Collects the note's file paths, resolves them to existing files and starts sharing through a
 * keyguard-dismiss request. On a locked device it shares copies placed in a new cache folder
 * instead of the note's own files.
 */
package app.stylus

import android.app.KeyguardManager
import android.util.Log
import androidx.core.content.ContextCompat
import app.settings.LogTags
import com.motorola.stylus.note.NoteFileUtils
import java.io.File

suspend fun BaseNoteActivity<*, *>.prepareShareJob() {
    var items: Collection<String?>? = null
    // Header paths are used only for an unedited note; a null share-file array falls back to a
    // one-item list holding the thumbnail.
    if (!viewModel.isEdited) {
        val header = note.header
        val files = header.shareFiles
        items = files?.toList() ?: listOf(header.thumbnail)
    }
    // Falls back to the page list when the note was edited or the header gave nothing.
    if (items == null || items.isEmpty()) {
        items = loadPageList(note) as List<String?>?
    }
    // With nothing to share, it logs and returns without any keyguard request.
    if (items == null || items.isEmpty()) {
        Log.e(LogTags.tag(), "nothing to share!", null)
        return
    }
    val files: List<File>
    val keyguardManager = ContextCompat.getSystemService(this, KeyguardManager::class.java)
    if (keyguardManager!!.isKeyguardLocked) {
        // The folder name ends in the current time in milliseconds, so each locked share gets its
        // own folder.
        val dir = File(externalCacheDir, "TmpShare_" + System.currentTimeMillis())
        files = items.map { path: String? ->
            File(
                NoteFileUtils.path(
                    note.header, path
                )
            )
        }.filter { obj: File -> obj.exists() }.map { file: File ->
            val dest = File(dir, file.getName())
            // With overwrite false, copyTo throws if the destination exists; it creates missing
            // parent folders.
            file.copyTo(dest, false)
            // Each copy is marked for removal when the JVM exits normally.
            dest.deleteOnExit()
            dest
        }
    } else {
        files = items.map { path: String? ->
            File(
                NoteFileUtils.path(
                    note.header, path
                )
            )
        }.filter { obj: File -> obj.exists() }
    }
    // startShare runs from the Runnable given to requestKeyguardDismiss, using the files resolved
    // here.
    requestKeyguardDismiss(1, Runnable { this.startShare(files) })
}
