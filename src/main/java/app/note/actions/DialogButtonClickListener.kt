package app.note.actions

import android.app.Dialog
import android.view.View
import app.coroutines.CoroutineLauncher
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Index 0 starts registration and dismisses; any other index loads login data and cancels.
 */
class DialogButtonClickListener(private val isClickedOutside: BooleanRef, private val dialog: Dialog, private val controller: AudioRecordingPart, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                // Clearing the flag first stops the dismiss listener from treating the button
                // press as an outside click.
                isClickedOutside.element = false
                val scope = CoroutineLauncher.scopeOf(dialog)
                // The work runs on the IO dispatcher in the dialog's scope.
                scope.launch(Dispatchers.IO, block = ShowRegistrationCoroutine(controller))
                dialog.dismiss()
            }
            else -> {
                isClickedOutside.element = false
                val scope = CoroutineLauncher.scopeOf(dialog)
                scope.launch(Dispatchers.IO, block = LoginDataCoroutine(controller))
                dialog.cancel()
            }
        }
    }
}
