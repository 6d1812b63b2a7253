/*
 * Handles a palette pick by storing the color in the menu's pen state, then tinting the stroke
 * animation of the pen view whose type tag matches the selected pen type.
 */
package app.doodle

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.airbnb.lottie.LottieAnimationView
import com.motorola.stylus.R
import app.colorpalette.ColorValue

class PenColorSelectedLambda(private val menu: PenMenuItem, private val view: View) : Function2<ColorValue, Boolean, Unit> {

    override fun invoke(color: ColorValue, isFromUser: Boolean) {
        menu.penMenuState.setColor(color)
        view.findViewById<ViewGroup>(R.id.pen_container).children.find {
            it.getTag(R.id.tag_pen_menu_pen_type) == menu.penMenuState.selectedPenType
        }?.findViewById<LottieAnimationView>(R.id.stroke)?.setStrokeColor(color.color)
    }
}
