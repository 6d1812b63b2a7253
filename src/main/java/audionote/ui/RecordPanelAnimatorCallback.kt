/*
 * Used as an animator callback, it turns the panel's flicker on when type is 0 and off for any
 * other type.
 */
package audionote.ui

import android.animation.Animator

import com.motorola.stylus.note.audio.my.RecordPanelView

class RecordPanelAnimatorCallback(private val view: RecordPanelView, private val type: Int) :
    (Animator) -> Unit {

    override fun invoke(animation: Animator) {
        if (type == 0) {
            view.flicker(
                true
            )
        } else {
            view.flicker(
                false
            )
        }
    }
}
