/*
 * Tracks whether a window insets animation is running and, on each progress frame, sets the view's
 * bottom padding to the bottom inset of the masked types while keeping left, top and right
 * padding. The shared flag is true from onPrepare until onEnd. DISPATCH_MODE_STOP keeps the
 * callback from being dispatched to the view's children.
 */
package app.note

import android.view.View
import kotlin.jvm.internal.Ref
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

class InsetsAnimationCallback(private val animatingFlag: Ref.BooleanRef, private val view: View) : WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_STOP) {
    override fun onEnd(animation: WindowInsetsAnimationCompat) { animatingFlag.element = false }
    override fun onPrepare(animation: WindowInsetsAnimationCompat) { animatingFlag.element = true }
    override fun onProgress(insets: WindowInsetsCompat, runningAnimations: List<WindowInsetsAnimationCompat>): WindowInsetsCompat {
        // Type mask 10: navigation bars and IME
        val bottomInsets = insets.getInsets(10)
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomInsets.bottom)
        return insets
    }
}
