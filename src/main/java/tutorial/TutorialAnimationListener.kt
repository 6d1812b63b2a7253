package tutorial

import android.view.animation.Animation
import com.motorola.stylus.bellanix.fragment.SketchTutorialFragment

/** The sketch tutorial's fade-out (app.ui.clicks2.ActionClickListener kind 21): once it ends, the tutorial closes. */
class TutorialAnimationListener(private val fragment: SketchTutorialFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        // Dismissed only when the fade ends, so the tutorial stays visible while it fades.
        fragment.dismiss()
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
