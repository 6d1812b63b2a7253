/*
 * Sets the seek bar's range from 0 to the helper's defaultType and registers a
 * PenStrokeWidthListener as the builder's progress handler, so moving the bar sets the selected
 * pen's stroke width.
 */
package com.motorola.stylus.settings.activity

import android.view.View
import android.widget.SeekBar
import app.seekbar.SeekBarListenerBuilder as SeekBarChangedListenerBuilder

class SeekBarListenerSetup(
    private val bar: SeekBar,
    private val fragment: DefaultPenSettingsActivity.DefaultPenSettingFragment,
    private val view: View
) : (SeekBarChangedListenerBuilder) -> Unit {
    override fun invoke(barSwipe: SeekBarChangedListenerBuilder) {
        fragment.helper
        bar.min = 0
        bar.max = fragment.helper.defaultType

        barSwipe.onProgressChanged = PenStrokeWidthListener(fragment, view)
    }
}
