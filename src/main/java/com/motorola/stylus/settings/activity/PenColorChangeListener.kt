/*
 * Reacts to a color pick for the pen type currently selected in the default pen settings fragment.
 * It stores the color on that pen's entry, persists the entry through PenTypeCache, then recolors
 * the stroke animation of the matching pen view.
 */
package com.motorola.stylus.settings.activity

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.colorpalette.ColorValue
import com.airbnb.lottie.LottieAnimationView
import com.motorola.stylus.R
import app.doodle.setStrokeColor as setColor
import app.fendavia.PenTypeCache

class PenColorChangeListener(
    private val fragment: DefaultPenSettingsActivity.DefaultPenSettingFragment,
    private val view: View
) : (ColorValue, Boolean) -> Unit {
    override fun invoke(color: ColorValue, ctrlHeld: Boolean) {
        val helper = fragment.helper
        val selectedPen = helper.getEntry(helper.currentPenType)
        selectedPen.color = color.color
        PenTypeCache.savePen(selectedPen)

        // find view of the current pen and update stroke color
        view.findViewById<ViewGroup>(R.id.pen_container).children.firstOrNull {
            it.getTag(R.id.tag_pen_menu_pen_type) == fragment.helper.currentPenType
        }?.let {
            it.findViewById<LottieAnimationView>(R.id.stroke)?.let { strokeView ->
                strokeView.setColor(color.color)
            }
        }
    }
}
