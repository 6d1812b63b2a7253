/*
 * Updates an audio item's views on each animation frame. A nonzero index reads an Int progress out
 * of 10000, sets the record background's level, and finishes the progress text once it fits behind
 * the progress edge. Index 0 copies a Float into the play indicator's alpha.
 */
package audionote.ui

import android.animation.ValueAnimator
import android.view.View

class AnimationUpdateListener (
    private val viewHolder: AudioNoteViewHolder,
    private val index: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when {index != 0 ->{
            val anInt = animator.animatedValue as Int
            viewHolder.recordBackground.level = anInt
            // E.g. 5000 on a 600 px content root puts the progress edge at 300 px.
            val f = (animator.animatedValue as Int).toFloat() / 10000.0f *
                    viewHolder.contentRoot.width
            val drawable = viewHolder.progressDrawable
            val f2 =
                f - drawable
                    .paint
                    .measureText(
                        drawable.text
                    ).toInt()
            if (f2 >= viewHolder.textTransitionThreshold) {
                viewHolder.durationIndicator.visibility = View.GONE
                drawable.finished = true
            }

        }
            else -> {
                val aFloat = animator.animatedValue as Float
                viewHolder.playIndicator.alpha = aFloat
            }
        }

    }
}
