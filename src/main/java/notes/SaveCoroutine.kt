package notes

import androidx.appcompat.app.AppCompatActivity
import app.ai.helper.AiUtils
import app.dialog.NoteHeaderViewHolder
import com.motorola.stylus.fragment.BaseFragment

/**
 * Tasks chosen by [kind]. Kind 0, a long press on a note of a tab ([target] the tab, [holder] the
 * note's view holder): the selection's action mode starts unless it runs already, and the note's
 * selection flips. Kind 5 makes the helper that SaveAiNoteService ([target]) saves its notes with,
 * the first time the service needs it; its two other arguments are the decompiled call's
 * default-argument form and carry nothing.
 */
class SaveCoroutine(
    @JvmField val target: Any,
    @JvmField val view: Any?,
    @JvmField val holder: Any?,
    @JvmField val kind: Int,
) : () -> Any {
    /**
     * Every kind but 0 builds the helper; view is never read.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            val fragment = target as BaseFragment
            // One action mode per tab; later long presses only flip the note.
            if (fragment.actionMode == null) {
                fragment.actionMode = (fragment.requireActivity() as AppCompatActivity)
                    .startSupportActionMode(NoteSelectionCallback(fragment))
            }
            // adapterPosition is the holder's current place, or -1 once it left the adapter.
            fragment.toggleSelection((holder as NoteHeaderViewHolder).adapterPosition)
        }
        else -> AiUtils.getInstance()
    }
}
