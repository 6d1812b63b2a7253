package callbacks

import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.e_2
import com.motorola.stylus.note.TranscriptionDialogs
import stylus.TranscriptionLanguage

/**
 * The transcription language dialog's choice (kind 7): the language is saved as the one to
 * transcribe in, and the dialogs' owner is handed the language dialog (to show the new choice
 * and close it).
 */
class ActionCallback(private val dialogs: TranscriptionDialogs, private val kind: Int, private val dialog: AlertDialog) :
    (Any?) -> Unit {

    override fun invoke(language: Any?) {
        val chosen = language as TranscriptionLanguage
        // Saved before the owner is told, so the owner reads the new choice.
        e_2.S(dialogs.context, chosen)
        // Without a listener set, nothing else happens.
        dialogs.onLanguageChanged?.invoke(dialog)
    }
}
