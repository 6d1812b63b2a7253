package tutorial

import android.view.animation.Animation
import com.motorola.stylus.bellanix.fragment.SketchTutorialFragment

/** Ends the sketch tutorial once its fade-out (ActionClickListener kind 21) has run. */
class TutorialAnimationListener(private val fragment: SketchTutorialFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        fragment.dismiss()
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
