package com.motorola.stylus.note.text

import android.app.Activity
import android.view.MotionEvent
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The table size picker: a touch selects the rows and columns up to the cell under the finger,
 * clamped to the grid; a touch on its edge clears the selection. Each change is reported once.
 */
@RunWith(RobolectricTestRunner::class)
class TablePickerTest {
    @Test
    fun touchSelectsUpToTheCellUnderTheFinger() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picker = TablePicker(activity, null)
        FrameLayout(activity).addView(picker)
        // 4 columns and 6 rows of 100 px cells, beside the 1 px stroke (mdpi).
        picker.layout(0, 0, 401, 601)
        val reported = ArrayList<Pair<Int, Int>>()
        picker.onSelectionChangeListener = { row, col -> reported.add(row to col) }

        // Cells are 100 px and counted from 1: (250, 150) is row 2, column 3. (260, 160) is the
        // same cell and is not reported again. (1000, 1000) clamps to the 6 by 4 grid. x = 0 is on
        // the edge and clears the selection to -1, -1.
        touch(picker, 250f, 150f)
        touch(picker, 260f, 160f)
        touch(picker, 1000f, 1000f)
        touch(picker, 0f, 50f)

        assertEquals(listOf(2 to 3, 6 to 4, -1 to -1), reported)
        assertEquals(-1, picker.row)
    }

    private fun touch(picker: TablePicker, x: Float, y: Float) {
        // Each touch is a single move event; no down or up is sent.
        val event = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_MOVE, x, y, 0)
        picker.onTouchEvent(event)
        event.recycle()
    }
}
