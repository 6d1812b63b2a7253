package app.note

import android.view.View
import kotlin.jvm.internal.Ref
import s0.f2_2
import s0.n1_2
import s0.t1_2

/**
 * Keeps the view's bottom padding equal to the bottom inset and flags while an insets animation
 * runs.
 */
class InsetsAnimationCallback(private val animatingFlag: Ref.BooleanRef, private val view: View) : n1_2() {
    /**
     * Cleared at animation end, set at start.
     */
    override fun g(animation: t1_2) { animatingFlag.element = false }
    override fun j(animation: t1_2) { animatingFlag.element = true }
    override fun k(insets: f2_2, runningAnimations: List<t1_2>): f2_2 {
        // Type mask 10: navigation bars and IME
        val bottomInsets = insets.a.f(10)
        // Only the bottom padding follows the insets; other sides are kept.
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomInsets.d)
        return insets
    }
}
