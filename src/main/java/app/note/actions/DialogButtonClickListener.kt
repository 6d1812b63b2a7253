/*
 * Handles the two account dialog buttons: index 0 launches the registration coroutine and any
 * other index the login coroutine, each on a new IO scope, then closes the dialog.
 */
package app.note.actions

import android.app.Dialog
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DialogButtonClickListener(private val isClickedOutside: BooleanRef, private val dialog: Dialog, private val controller: AudioRecordingPart, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                // Clearing the shared flag tells DialogDismissListener that a button closed the
                // dialog, so it does not finish the recording.
                isClickedOutside.element = false
                val scope = CoroutineScope(Dispatchers.IO)
                // The work runs on the IO dispatcher; the dialog closes at once.
                scope.launch(block = ShowRegistrationCoroutine(controller, null) as suspend CoroutineScope.() -> Unit)
                dialog.dismiss()
            }
            else -> {
                isClickedOutside.element = false
                val scope = CoroutineScope(Dispatchers.IO)
                scope.launch(block = LoginDataCoroutine(controller, null) as suspend CoroutineScope.() -> Unit)
                // Cancel also runs the dismiss listener, like dismiss in the other branch.
                dialog.cancel()
            }
        }
    }
}
