package com.motorola.stylus.note.checklist.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** A round floating add button: an icon on a round background, tinted as its state asks. */
open class CustomFabView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    /** The corner radius of the round background: half the button's smaller side. */
    val backgroundPadding: Float get() = minOf(width, height) / 2f

    fun setDrawableTint(color: Int) {
        imageTintList = ColorStateList.valueOf(color)
    }
}
