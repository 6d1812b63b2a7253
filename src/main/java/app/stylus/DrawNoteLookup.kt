/*
 * A no-argument callback on the drawing activity: kind 0 returns the draw container found by id,
 * and any other kind cancels the activity's current toast, if there is one, and returns Unit.
 */
package app.stylus

import android.widget.Toast
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.draw.DrawContainer
import kotlin.jvm.internal.Lambda

class DrawNoteLookup(
    val activity: DrawNoteActivity,
    val kind: Int,
) : Lambda<Any?>(0),
    Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> return activity.findViewById<DrawContainer>(R.id.draw_container)
            else -> {
                val toast: Toast? = activity.toast
                toast?.cancel()
                return Unit
            }
        }
    }
}
