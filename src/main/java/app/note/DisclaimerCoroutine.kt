/*
 * Opens the audio note directly once the transcription disclaimer has been accepted; otherwise it
 * shows the disclaimer and returns, leaving the next step to the dialog callbacks. The decline
 * callback and the language-dialog-dismissed callback both act on the activity. The dismissed
 * callback is ActionLambda id 2, which opens the audio note.
 */
package app.note

import android.app.Fragment
import android.content.Context
import android.view.View
import com.motorola.stylus.note.TranscriptionDialogs
import com.motorola.stylus.note.text.TextNoteActivity
import app.sync2.ContextWrapperHolder
import kotlin.jvm.internal.Ref
import menu.DialogRefAction
import app.settings2.SettingsPrefs

suspend fun disclaimerCoroutine(activity: TextNoteActivity) {
        val activity2 = activity
        val accepted = SettingsPrefs.getBoolean2("transcription_disclaimer_accepted", false)
        if (!accepted) {
            val dialogs = Ref.ObjectRef<TranscriptionDialogs>()
            val context: Context = when (val source: Any = activity2) {
                is ContextWrapperHolder -> source.context
                is View -> source.context
                is androidx.fragment.app.Fragment -> source.requireContext()
                is Fragment -> source.context
                else -> activity2
            }
            val transcriptionDialogs = TranscriptionDialogs(context)
            dialogs.element = transcriptionDialogs
            // The ObjectRef is filled first, so DialogRefAction, which is given the ref, can reach
            // this same dialogs instance.
            transcriptionDialogs.onDisclaimerAccepted = DialogRefAction(1, dialogs)
            // Declining leaves an auto-record note, which can't go on without transcription.
            transcriptionDialogs.onDisclaimerDeclined = { if (activity2.isAutoRecordMode) activity2.onBackPressed() }
            transcriptionDialogs.onLanguageDialogDismissed = ActionLambda(activity2, 2)
            transcriptionDialogs.showDisclaimerDialog()
            return
        }
        activity2.onAudioNoteClicked()
    }
