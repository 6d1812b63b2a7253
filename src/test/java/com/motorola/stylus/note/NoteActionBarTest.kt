/*
 * Sets up a NoteActionBar with one Start-positioned item. The item's view is expected as child 0,
 * before the title at child 1. Clicking that view is expected to call the item's listener with the
 * item itself, and the listener here collects it into clicked.
 */
package com.motorola.stylus.note

import android.widget.TextView
import app.ui.ActionItem
import app.ui.ActionPosition
import com.motorola.stylus.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NoteActionBarTest {
    @Test
    fun startItemGoesBeforeTheTitleAndRunsItsActionWhenClicked() {
        val bar = NoteActionBar(RuntimeEnvironment.getApplication())
        val clicked = mutableListOf<ActionItem>()
        val back = ActionItem(iconRes = R.drawable.ic_arrow_back, position = ActionPosition.Start, keyText = "done", listener = { clicked += it })
        bar.setup(listOf(back))
        bar.findViewById<TextView>(R.id.title).text = "Edit"
        // The order is checked by view id, so the title text set above does not affect it.
        assertEquals(R.id.title, bar.getChildAt(1).id)
        bar.getChildAt(0).performClick()
        assertEquals(listOf(back), clicked)
    }
}
