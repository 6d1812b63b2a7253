package menu

import com.motorola.stylus.note.TranscriptionDialogs
import kotlin.jvm.internal.Ref

/**
 * The transcription disclaimer was accepted in a language the service knows (kind 1): the flow
 * goes on as after the language dialog, through the dialogs' onLanguageDialogDismissed.
 */
class DialogRefAction(private val kind: Int, private val dialogs: Ref.ObjectRef<TranscriptionDialogs>) : () -> Unit {
    override fun invoke() {
        // Does nothing while the dialogs are unset or have no dismiss callback.
        dialogs.element?.onLanguageDialogDismissed?.invoke()
    }
}
