/*
 * On each frame, type 0 copies the animator's Int value into the vProgress level, and any other
 * type applies its Float value as the vFlicker alpha, so the animator's value type must match the
 * type given.
 */
package audionote.ui

import android.animation.ValueAnimator

import com.motorola.stylus.note.audio.my.RecordPanelView

class RecordPanelUpdateListener(private val view: RecordPanelView, private val type: Int) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (type == 0) {
            val animatedValue = animation.animatedValue as Int
            view.vProgress.setLevel(animatedValue)
        } else {
            view.vFlicker.alpha = animation.animatedValue as Float
        }
    }
}
