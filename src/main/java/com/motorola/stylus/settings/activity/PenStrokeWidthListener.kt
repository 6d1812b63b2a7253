/*
 * Applies a seek-bar change as the stroke width of the currently selected pen. The progress is
 * stored on the pen's entry and persisted through PenTypeCache, and the stroke animation of the
 * matching pen view is moved to show it.
 */
package com.motorola.stylus.settings.activity

import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.view.children
import com.airbnb.lottie.LottieAnimationView
import com.motorola.stylus.R
import app.fendavia.PenTypeCache

class PenStrokeWidthListener(
    private val fragment: DefaultPenSettingsActivity.DefaultPenSettingFragment,
    private val view: View
) : (SeekBar, Int, Boolean) -> Unit {
    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val helper = fragment.helper
        val currentPen = helper.currentPenType
        val selectedPen = helper.getEntry(currentPen)

        selectedPen.width = progress
        PenTypeCache.savePen(selectedPen)
        // find view and update stroke width
        view.findViewById<ViewGroup>(R.id.pen_container).children.firstOrNull {
            it.getTag(R.id.tag_pen_menu_pen_type) == fragment.helper.currentPenType
        }?.let {
            val strokeView = it.findViewById<LottieAnimationView>(R.id.stroke)
            val penHelper = fragment.helper
            // Animation progress is width divided by defaultType, which SeekBarListenerSetup sets
            // as the bar's max; width 5 with defaultType 10 gives 0.5.
            strokeView.setProgress(
                penHelper.getEntry(penHelper.currentPenType).width.toFloat() / fragment.helper.defaultType
            )
        }
    }
}
