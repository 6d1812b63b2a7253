/*
 * Seek bar progress handler that stores progress as the selected renderer's size and notifies
 * onRendererChanged. It then sets the matching pen view's stroke progress to size / maxSize.
 */
package app.doodle

import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.view.children
import com.airbnb.lottie.LottieAnimationView
import com.motorola.stylus.R

internal class PenSizeChangedLambda(
    private val menu: PenMenuItem,
    private val view: View) : Function3<SeekBar, Int, Boolean, Unit> {

    override operator fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        menu.penMenuState.let {
            val renderer = it.getRenderer(it.selectedPenType)
            renderer.size = progress
            it.onRendererChanged?.invoke(renderer)

            // When no pen view carries the selected type tag, only the renderer changes.
            view.findViewById<ViewGroup>(R.id.pen_container).children.find {
                it.getTag(R.id.tag_pen_menu_pen_type) == menu.penMenuState.selectedPenType
            }?.let { penView ->
                penView.findViewById<LottieAnimationView>(R.id.stroke).progress =
                    it.getRenderer(it.selectedPenType).size.toFloat() / it.maxSize
            }
        }
    }
}
