/*
 * Stand-in for the AI service app's text recognition model (the service app can't be had): a plain
 * reader of printed text in the system's default typeface, by matching each glyph against the
 * printable ASCII glyphs rendered with android.graphics Paint. It reads no handwriting, no other
 * typeface or script, and no glyphs that touch each other.
 */
package com.motorola.aiservices.standin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import com.motorola.aiservices.controller.mltextrecog.model.text.MlTextBlock
import com.motorola.aiservices.controller.mltextrecog.model.text.MlTextLine
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.roundToInt

/**
 * Pixels darker than mid-grey on a light ground are ink. Lines are split by blank rows, glyphs by
 * blank columns. Each glyph's ink box is scaled to a grid and compared with each reference glyph's:
 * a first reading by shape alone gives the line's text size and baseline, and the next, against
 * glyphs rendered at that size, also weigh each one's size and height above the baseline (which
 * tells "o" from "O" and "." from "'"). A gap wider than the two glyphs' side bearings by half a
 * space is a space. Text under about 20 pixels is too coarse to read.
 */
object TextReader {

    /** The text in [bitmap] as one block of lines, or null where it holds no ink. */
    fun read(bitmap: Bitmap): MlTextBlock? {
        val width = bitmap.width
        val ink = inkOf(bitmap)
        val rows = runs(bitmap.height) { y -> (0 until width).any { ink[y * width + it] >= INK } }
        val lines = rows.fold(mutableListOf<IntRange>()) { lines, run ->
            val above = lines.lastOrNull()
            // The dots over the "i"s of a line of short letters join the line below them.
            if (above != null && above.count() * 3 < run.count() && run.first - above.last < run.count() / 2) {
                lines[lines.size - 1] = above.first..run.last
            } else {
                lines += run
            }
            lines
        }.map { readLine(ink, width, it.first, it.last + 1) }
        if (lines.isEmpty()) return null
        val box = Rect(lines[0].boundingBox).apply { lines.forEach { union(it.boundingBox!!) } }
        return MlTextBlock(lines.joinToString("\n") { it.text.orEmpty() }, box, corners(box), ArrayList(lines))
    }

    private fun readLine(ink: FloatArray, width: Int, top: Int, bottom: Int): MlTextLine {
        val glyphs = runs(width) { x -> (top until bottom).any { ink[it * width + x] >= INK } }.map {
            val box = inkBox(ink, width, Rect(it.first, top, it.last + 1, bottom))!!
            Glyph(box, gridOf(ink, width, box))
        }
        // Read by shape alone against glyphs of a middling size, then twice against glyphs of the
        // text's size as the last reading's glyph heights give it, set on its baseline.
        var size = GUESS_SIZE
        var chars = glyphs.map { glyph -> references(size).minBy { shapeDistance(glyph, it.glyph) } }
        repeat(2) {
            val scale = glyphs.sumOf { it.box.height() }.toFloat() / chars.sumOf { it.glyph.box.height() }
            val baseline = median(glyphs.indices.map { glyphs[it].box.bottom - scale * chars[it].glyph.box.bottom })
            size = maxOf(4, (size * scale).roundToInt())
            chars = glyphs.map { glyph ->
                references(size).minBy { shapeDistance(glyph, it.glyph) + SIZE_WEIGHT * sizeDistance(glyph, it.glyph, baseline, size) }
            }
        }
        val spaceWidth = paint.apply { textSize = size.toFloat() }.measureText(" ")
        val text = StringBuilder()
        chars.forEachIndexed { i, reference ->
            if (i > 0) {
                val gap = glyphs[i].box.left - glyphs[i - 1].box.right - chars[i - 1].rightBearing - reference.leftBearing
                if (gap > spaceWidth / 2) text.append(' ')
            }
            text.append(reference.char)
        }
        val box = Rect(glyphs.first().box.left, top, glyphs.last().box.right, bottom)
        return MlTextLine(text.toString(), box, corners(box))
    }

    private class Glyph(val box: Rect, val grid: FloatArray)

    /** A rendered glyph, its box taken from its origin on the baseline. */
    private class Reference(val char: Char, val glyph: Glyph, val leftBearing: Float, val rightBearing: Float)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }

    private val rendered = HashMap<Int, List<Reference>>()

    /** The printable ASCII glyphs rendered at text size [size] (in pixels), once per size. */
    private fun references(size: Int): List<Reference> = rendered.getOrPut(size) {
        paint.textSize = size.toFloat()
        val (canvas, x, baseline) = Triple(size * 2 + 8, size / 2 + 4, size * 4 / 3 + 4)
        // A glyph too faint to show at a small size has no reference.
        (33..126).map { it.toChar() }.mapNotNull { char ->
            val bitmap = Bitmap.createBitmap(canvas, canvas, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            Canvas(bitmap).drawText(char.toString(), x.toFloat(), baseline.toFloat(), paint)
            val ink = inkOf(bitmap)
            val box = inkBox(ink, canvas, Rect(0, 0, canvas, canvas)) ?: return@mapNotNull null
            val glyph = Glyph(Rect(box).apply { offset(-x, -baseline) }, gridOf(ink, canvas, box))
            Reference(char, glyph, glyph.box.left.toFloat(), paint.measureText(char.toString()) - glyph.box.right)
        }
    }

    private fun shapeDistance(glyph: Glyph, reference: Glyph): Float {
        val cells = glyph.grid.indices.sumOf { abs(glyph.grid[it] - reference.grid[it]).toDouble() } / glyph.grid.size
        val aspect = ln(glyph.box.width().toDouble() / glyph.box.height() * reference.box.height() / reference.box.width())
        return (cells + ASPECT_WEIGHT * abs(aspect)).toFloat()
    }

    /** How far the reference, set on the line's baseline, is from the glyph's box, in ems. */
    private fun sizeDistance(glyph: Glyph, reference: Glyph, baseline: Float, size: Int): Float =
        (abs(glyph.box.width() - reference.box.width()) + abs(glyph.box.height() - reference.box.height()) +
            abs(glyph.box.top - (baseline + reference.box.top))) / size

    /** Each pixel's darkness, 0 (light or clear) to 1 (opaque black). */
    private fun inkOf(bitmap: Bitmap): FloatArray {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return FloatArray(pixels.size) {
            val pixel = pixels[it]
            Color.alpha(pixel) / 255f * (1 - (Color.red(pixel) * 0.299f + Color.green(pixel) * 0.587f + Color.blue(pixel) * 0.114f) / 255)
        }
    }

    /** The runs of consecutive indexes below [count] that hold ink. */
    private fun runs(count: Int, hasInk: (Int) -> Boolean) =
        (0 until count).filter(hasInk).fold(mutableListOf<IntRange>()) { runs, i ->
            if (runs.lastOrNull()?.last == i - 1) runs[runs.size - 1] = runs.last().first..i else runs += i..i
            runs
        }

    private fun inkBox(ink: FloatArray, width: Int, area: Rect): Rect? {
        val rows = (area.top until area.bottom).filter { y -> (area.left until area.right).any { ink[y * width + it] >= INK } }
        val columns = (area.left until area.right).filter { x -> rows.any { ink[it * width + x] >= INK } }
        return if (rows.isEmpty()) null else Rect(columns.first(), rows.first(), columns.last() + 1, rows.last() + 1)
    }

    /** The mean darkness of each cell of a GRID x GRID split of [box]. */
    private fun gridOf(ink: FloatArray, width: Int, box: Rect) = FloatArray(GRID * GRID) { cell ->
        val ys = cellSpan(box.top, box.height(), cell / GRID)
        val xs = cellSpan(box.left, box.width(), cell % GRID)
        ys.sumOf { y -> xs.sumOf { ink[y * width + it].toDouble() } }.toFloat() / (ys.count() * xs.count())
    }

    /** The [index]th of GRID spans of [start, start + length), each at least one pixel. */
    private fun cellSpan(start: Int, length: Int, index: Int) =
        start + index * length / GRID until start + maxOf(index * length / GRID + 1, (index + 1) * length / GRID)

    private fun median(values: List<Float>) = values.sorted()[values.size / 2]

    private fun corners(box: Rect) = arrayListOf(
        Point(box.left, box.top), Point(box.right, box.top), Point(box.right, box.bottom), Point(box.left, box.bottom)
    )

    private const val GUESS_SIZE = 48
    private const val INK = 0.5f
    private const val GRID = 12
    private const val ASPECT_WEIGHT = 0.5
    private const val SIZE_WEIGHT = 2f
}
