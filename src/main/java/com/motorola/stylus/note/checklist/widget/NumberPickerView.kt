package com.motorola.stylus.note.checklist.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.color.MaterialColors

/** The number picker's view: [mThemePrimaryColor] paints its selected row (app.checklist3.ViewLambda kind 4). */
class NumberPickerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Read once from the theme at construction, and 0 when the theme defines no colorPrimary. A
     * later theme change needs it set again.
     */
    @JvmField
    var mThemePrimaryColor: Int = MaterialColors.getColor(context, android.R.attr.colorPrimary, 0)

    /** True while a scroll animation runs; its end listener clears it (NumberPickerAnimatorListener kind 1). */
    @JvmField
    var isAnimating: Boolean = false
}
