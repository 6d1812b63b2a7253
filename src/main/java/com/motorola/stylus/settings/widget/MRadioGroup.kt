package com.motorola.stylus.settings.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton

/**
 * A radio group whose radio buttons may sit at any depth among its children: one of them is
 * checked at a time, and a tap on one tells the [setChildCheckedListener] listener.
 */
class MRadioGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var childCheckedListener: ((View) -> Unit)? = null

    init {
        orientation = VERTICAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only buttons present after inflation get this listener. check() walks the tree anew each
        // time, so it also covers buttons added later.
        radioButtons(this).forEach { button ->
            button.setOnClickListener {
                // The tapped button is checked first, so the listener sees the group already
                // updated.
                check(it.id)
                childCheckedListener?.invoke(it)
            }
        }
    }

    /** Checks the radio button with [id] and unchecks the others. */
    fun check(id: Int) {
        // An id that matches no button unchecks them all.
        radioButtons(this).forEach { it.isChecked = it.id == id }
    }

    fun setChildCheckedListener(listener: (View) -> Unit) {
        childCheckedListener = listener
    }

    /**
     * Depth-first, in child order, through every nested ViewGroup.
     */
    private fun radioButtons(group: ViewGroup): List<RadioButton> =
        (0 until group.childCount).flatMap {
            when (val child = group.getChildAt(it)) {
                is RadioButton -> listOf(child)
                is ViewGroup -> radioButtons(child)
                else -> emptyList()
            }
        }
}
