package com.motorola.stylus.note.checklist.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The add button's menu of items (app.widget.fab.ChecklistMenuItem); a tapped item collapses it
 * before its action runs (app.ui.clicks2.ActionClickListener kind 14). Nothing in the tree creates one.
 */
abstract class FabMenuLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Called before the tapped item's action runs, so the action sees the menu already collapsed.
     */
    abstract fun collapse()
}
