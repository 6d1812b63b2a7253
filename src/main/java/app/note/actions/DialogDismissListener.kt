/*
 * When the account dialog closes, finishes the recording only if no button cleared the flag and
 * transcribeOnStop is set; the controller's dialog reference is cleared in every case.
 */
package app.note.actions

import android.content.DialogInterface
import kotlin.jvm.internal.Ref.BooleanRef

class DialogDismissListener(private val isClickedOutside: BooleanRef, private val controller: AudioRecordingPart) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        if (isClickedOutside.element && controller.transcribeOnStop) {
            controller.finishPayAttention()
        }

        controller.accountDialog = null
    }
}
