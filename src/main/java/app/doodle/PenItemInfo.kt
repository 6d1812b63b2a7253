package app.doodle

import android.graphics.Color
import android.widget.SeekBar
import app.colorpalette.ColorCell
import app.seekbar.SeekBarListenerBuilder
import app.views.ViewUtils
import com.airbnb.lottie.LottieAnimationView
import com.motorola.stylus.R
import com.motorola.stylus.note.widget.HorizontalColorPalette

/** A pen of the pen menu: its pen id, its picture in the menu and its icon in the tool bar. */
data class PenItemInfo(val type: Long, val penImage: Int, val toolbarIcon: Int)

/** The pens the pen menu lists; the chalk is an extra pen that only [withExtra] lists. */
fun penItems(withExtra: Boolean): List<PenItemInfo> = listOfNotNull(
    PenItemInfo(NoteDataSource.FOUNTAIN, R.drawable.ic_pen_fountain, R.drawable.ic_pen_fountain),
    PenItemInfo(NoteDataSource.COLOR_PEN, R.drawable.ic_pen_color, R.drawable.ic_pen_color),
    PenItemInfo(NoteDataSource.HIGHLIGHTER, R.drawable.ic_pen_highlighter, R.drawable.ic_pen_highlighter),
    if (withExtra) PenItemInfo(NoteDataSource.CHALK, R.drawable.ic_pen_chalk, R.drawable.ic_pen_chalk) else null,
    PenItemInfo(NoteDataSource.PE_BIG, R.drawable.ic_pen_brush, R.drawable.ic_pen_brush),
    PenItemInfo(NoteDataSource.PE_SMALL, R.drawable.ic_pen_brush_small, R.drawable.ic_pen_brush_small),
)

/** The pen colours of the palette; black turns white on dark paper. */
private val penColors = intArrayOf(
    Color.BLACK, Color.GRAY, 0xFFE53935.toInt(), 0xFFFB8C00.toInt(), 0xFFFDD835.toInt(),
    0xFF43A047.toInt(), 0xFF1E88E5.toInt(), 0xFF8E24AA.toInt(),
)

/** Shows the pen colours for the paper, and the plus cell that opens the colour picker. */
fun HorizontalColorPalette.applyPaperMode(isDark: Boolean) {
    /**
     * Only pure black turns white on dark paper; grey and the other colours stay as they are.
     */
    val cells = penColors.map { ColorCell(if (isDark && it == Color.BLACK) Color.WHITE else it) }
    /**
     * The grey cell after the eight colours is the plus cell that opens the colour picker.
     */
    setup(cells + ColorCell(Color.GRAY, false, true, 0))
}

/** Shows the pen's stroke in its colour, drawn up to [progress] (its size out of the largest). */
fun LottieAnimationView.bindPen(pen: PenItemInfo, progress: Float, color: Int) {
    // Lottie progress runs from 0 to 1, so the size level is divided by the largest level before
    // it gets here.
    this.progress = progress
    setStrokeColor(color)
}

fun LottieAnimationView.setStrokeColor(color: Int) {
    ViewUtils.setLottieColor(this, color)
}

/** Listens to the seek bar through the lambdas that [init] sets on a builder. */
fun SeekBar.seekBarChangedListener(init: (SeekBarListenerBuilder) -> Unit) {
    // init sets its lambdas on the builder before the builder becomes the seek bar's listener.
    setOnSeekBarChangeListener(SeekBarListenerBuilder().also(init))
}
