/*
 * Records two segments, then undoes and redoes once. After the undo, the second segment is alone
 * in undo and the first heads done. After the redo, the second heads done again and undo is empty.
 * The first element of done is therefore the newest segment.
 */
package com.motorola.stylus.note

import com.motorola.stylus.note.doodle.stroke.DoodleSegment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryRecorderTest {
    /** The editor's undo and redo items move the newest segment between the done and undone lists. */
    @Test
    fun undoAndRedoMoveTheNewestSegment() {
        val recorder = HistoryRecorder()
        val first = DoodleSegment()
        val second = DoodleSegment()
        recorder.addSegment(first)
        recorder.addSegment(second)

        recorder.undo(true)
        // toList compares only the contents, whatever collection type undo is.
        assertEquals(listOf(second), recorder.history.undo.toList())
        assertEquals(first, recorder.history.done.peekFirst())

        recorder.redo(true)
        assertEquals(second, recorder.history.done.peekFirst())
        assertTrue(recorder.history.undo.isEmpty())
    }
}
