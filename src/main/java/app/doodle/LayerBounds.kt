package app.doodle

import app.colorpalette.ColorValue
import app.paper.Paper

/**
 * The pen state of a doodle layer: the pens made so far by pen id, the selected one, its colour,
 * and the paper under them (a new pen starts white on dark paper, black on light paper).
 */
class LayerBounds(@JvmField val penRegistry: NoteDataSource, @JvmField var paperStyle: Paper) {

    /** The pens made so far, by pen id. */
    @JvmField
    val renderers: MutableMap<Long, Renderer> = LinkedHashMap()

    /**
     * The fountain pen is selected until selectPen changes it.
     */
    var selectedPenType: Long = NoteDataSource.FOUNTAIN

    /** Told of the selected pen after it changed (selection, size or colour). */
    var onRendererChanged: ((Renderer) -> Unit)? = null

    /** The largest size level of a pen. */
    val maxSize: Int = Renderer.sizes.size - 1

    /** The pen with the id, made on first use. */
    fun getRenderer(type: Long): Renderer =
        renderers.getOrPut(type) { PenColorUpdateLambda(this, type).invoke(type) }

    fun selectPen(type: Long) {
        selectedPenType = type
        // getRenderer makes a pen that doesn't exist yet, so the listener always gets a pen, even
        // for a newly selected id.
        onRendererChanged?.invoke(getRenderer(type))
    }

    fun currentColor(): ColorValue = ColorValue(getRenderer(selectedPenType).color, false)

    /** Gives the selected pen the colour, as the user's choice. */
    fun setColor(color: ColorValue) {
        val renderer = getRenderer(selectedPenType)
        renderer.setColor(color.color, color.isPalette)
        // Marked after the colour is set, so an app-set default colour leaves modified false.
        renderer.modified = true
        onRendererChanged?.invoke(renderer)
    }
}
