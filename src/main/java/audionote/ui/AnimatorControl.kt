/*
 * Wraps one fixed animator command for a view holder as a no-argument callback, chosen by the
 * index given at construction: indices 0 to 5 pause, resume, start or cancel the flicker or
 * progress animator.
 */
package audionote.ui

class AnimatorControl(
    private val viewHolder: AudioNoteViewHolder,
    private val index: Int
) : () -> Unit {
    private fun controlAnimator(): Unit =
        when (index) {
            0 -> {
                viewHolder.flickerAnimator.pause()
            }

            1 -> {
                viewHolder.progressAnimator.pause()
            }

            2 -> {
                viewHolder.flickerAnimator.resume()
            }

            3 -> {
                viewHolder.progressAnimator.resume()
            }

            4 -> {
                viewHolder.flickerAnimator.start()
            }

            5 -> {
                viewHolder.flickerAnimator.cancel()
            }

            else -> {
                // Any other index resets progress fully, clearing level and text so the next run
                // starts unfinished.
                viewHolder.progressAnimator.cancel()
                viewHolder.contentRoot.background.level = 0
                viewHolder.progressDrawable.finished = false
                viewHolder.progressDrawable.text = ""
            }
        }

    override fun invoke() {
        controlAnimator()
    }
}
