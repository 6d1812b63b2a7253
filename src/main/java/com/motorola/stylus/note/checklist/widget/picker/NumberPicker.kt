package com.motorola.stylus.note.checklist.widget.picker

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A number picker whose long press (com.motorola.stylus.note.checklist.DispatchRunnable kind 1)
 * runs [handleLongPress], after which the gesture's moves are ignored. Nothing in the tree creates one.
 */
abstract class NumberPicker(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Set once a long press is handled; while true, the rest of that gesture's moves are not
     * handled.
     */
    @JvmField
    var ignoreMoveEvents = false

    abstract fun handleLongPress()
}
