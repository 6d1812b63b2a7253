/*
 * Checks that LayerBounds picks pens and colours them for the paper, that NoteDataSource finds
 * erasers by their ids, and that EraserState starts in the eraser mode used last.
 */
package app.doodle

import android.graphics.Color
import app.colorpalette.ColorValue
import app.paper.Colour
import app.paper.Paper
import app.paper.PaperPattern
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PenStateTest {
    private val pens = NoteDataSource(RuntimeEnvironment.getApplication())

    @Test
    fun penIsPickedAndColouredForItsPaper() {
        val state = LayerBounds(pens, Paper(PaperPattern.NONE, Colour.COLOR_BLANK, true))
        val told = mutableListOf<Renderer>()
        // Each renderer change is recorded so the test can count them: one for selectPen and one
        // for setColor, both with the same pen.
        state.onRendererChanged = { told.add(it) }
        state.selectPen(NoteDataSource.HIGHLIGHTER)
        val pen = state.getRenderer(state.selectedPenType)
        assertTrue(pen is HighlighterRenderer)
        // A new pen is white on black paper, and that default is not the user's change.
        assertEquals(Color.WHITE, state.currentColor().color)
        assertFalse(pen.modified)
        state.setColor(ColorValue(Color.RED, false))
        assertEquals(Color.RED, pen.color)
        assertTrue(pen.modified)
        assertEquals(listOf(pen, pen), told)
        assertSame(pen, state.getRenderer(NoteDataSource.HIGHLIGHTER))
        // A LayerBounds on Colour.COLOR_4 paper starts its pen black, unlike the white of the
        // paper above.
        assertEquals(Color.BLACK, LayerBounds(pens, Paper(PaperPattern.NONE, Colour.COLOR_4, true)).currentColor().color)
    }

    @Test
    fun erasersComeByTheirIdsAndUnknownIdsByNone() {
        assertEquals(3, pens.findRenderer(NoteDataSource.PIXEL_ERASER)!!.type)
        assertTrue(pens.findRenderer(NoteDataSource.OBJECT_ERASER) is LineEraserRenderer)
        // findRenderer knows no eraser or pen with id 1L, so it answers null.
        assertNull(pens.findRenderer(1L))
    }

    @Test
    fun eraserStartsOnTheKindLastUsed() {
        val first = EraserState(pens, {}, {})
        assertSame(first.objectEraserMode, first.currentMode)
        // isLastPixelEraser set on one EraserState is read by the next one built, so the setting
        // outlives the instance that set it.
        first.isLastPixelEraser = true
        val next = EraserState(pens, {}, {})
        assertSame(next.pixelEraserMode, next.currentMode)
    }
}
