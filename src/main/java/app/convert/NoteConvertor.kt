package app.convert

import android.content.Context
import app.notes.data.NoteFileFilter
import app.settings2.SettingsPrefs
import com.motorola.stylus.note.NoteFileUtils
import java.io.File

/**
 * Converts the notes of the old format: "<name>.data" documents (JSON: basic info, undo stacks,
 * extras) in the notes folder, with the files they name beside them. The note lists run it before
 * they load; "flag_converting" keeps two runs apart.
 */
class NoteConvertor(private val context: Context) {
    private val convertors: List<RequestTransform> = listOf(
        DrawNoteConvertor(context),
        TextNoteConvertor(context),
        AudioNoteOps(context),
        ChecklistNoteOps(context),
    )

    private fun legacyFiles(): List<File> =
        NoteFileUtils.notesDir().listFiles { dir, name -> NoteFileFilter(1).accept(dir, name) }?.toList().orEmpty()

    /** Whether old-format notes are waiting to be converted. */
    fun getNeedToConvert2(): Boolean = legacyFiles().isNotEmpty()

    suspend fun runConversion() {
        // No run starts while the flag is set.
        if (SettingsPrefs.getBoolean2("flag_converting", false)) return
        val files = legacyFiles()
        if (files.isEmpty()) return
        // The flag is set only when there is work. It is cleared in finally, so a failed run
        // doesn't block the next one.
        SettingsPrefs.setBoolean("flag_converting", true)
        try {
            MeasureCoroutine(context, convertors, files).runLoop()
        } finally {
            SettingsPrefs.setBoolean("flag_converting", false)
        }
    }
}
