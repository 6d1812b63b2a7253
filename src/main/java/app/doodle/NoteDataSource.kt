package app.doodle

import android.content.Context

/**
 * Makes the doodle's pens and erasers from their pen id, which is the renderer's flag bits
 * ([Renderer.getFlag]): what a stroke's [RendererInfo] names, the pen menu lists and the auto
 * shape redraws with.
 */
class NoteDataSource(private val context: Context) {

    /** A new renderer for the pen id, or null for an id that no pen has. */
    fun findRenderer(flags: Long): Renderer? = when (flags) {
        PIXEL_ERASER -> EraserRenderer(context)
        FINGER_ERASER -> FingerEraserRenderer(context)
        OBJECT_ERASER -> LineEraserRenderer(context)
        FOUNTAIN -> FountainRenderer(context)
        HIGHLIGHTER -> HighlighterRenderer(context)
        // These four pens share one class; the flag gives each its own name, and so its own saved
        // settings keys.
        COLOR_PEN, CHALK, PE_BIG, PE_SMALL -> PlainPenRenderer(context, flags, "Pen$flags")
        else -> null
    }

    /** The renderer that draws a stroke the auto shape replaced, by its flag bits. */
    fun getRendererForReplacedDoodles(flags: Long): Renderer? = findRenderer(flags)

    companion object {
        // Pen ids are matched exactly in findRenderer, so a changed value no longer finds the pen
        // for strokes that already keep the old id.
        const val PIXEL_ERASER = 2199023255552L
        const val FINGER_ERASER = 4398046511104L
        const val FOUNTAIN = 6597069766656L
        const val CHALK = 8796093022208L
        const val COLOR_PEN = 10995116277760L
        const val HIGHLIGHTER = 13194139533312L
        const val OBJECT_ERASER = 17592186044416L
        const val PE_BIG = 21990232555520L
        const val PE_SMALL = 24189255811072L
    }
}
