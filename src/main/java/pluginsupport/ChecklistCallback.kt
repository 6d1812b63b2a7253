package pluginsupport

import android.content.Intent
import android.os.Bundle
import com.motorola.plugin.ChecklistPluginImpl
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.checklist.ChecklistNoteActivity

/**
 * The checklist plug-in's answers: kind 0 takes the app's answer to "load all checklists" as a
 * data change, kind 1 opens the checklist whose preview was tapped in the checklist editor.
 */
class ChecklistCallback(private val plugin: ChecklistPluginImpl, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            // The answer carries no list here, so an empty list goes with the Bundle, which may be
            // null.
            0 -> plugin.onDataSetChanged(emptyList(), result as Bundle?)
            else -> {
                // Every kind other than 0 opens the editor; the result must be a Note.Header, or
                // the cast throws.
                val intent = Intent(plugin.myContext, ChecklistNoteActivity::class.java)
                    .putExtra("extra_note", result as Note.Header)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                plugin.startActivity(intent, null)
            }
        }
    }
}
