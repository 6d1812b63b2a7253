package app.draw

import com.motorola.stylus.note.NoteLayerOwner
import kotlin.jvm.internal.Lambda

/**
 * Shared getters: variant 0 maps a NoteLayerOwner to its layer, any other value maps a DrawLayer to
 * its item.
 */
class LayerMapper(val variant: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                val canvasLayer = p1 as NoteLayerOwner
                return canvasLayer.layer
            }
            else -> {
                val layer = p1 as DrawLayer
                return layer.items
            }
        }
    }

    companion object {
        /**
         * The instances are stateless, so one shared instance of each serves every caller.
         */
        @JvmField
        val LAYER_GETTER = LayerMapper(0)

        @JvmField
        val ITEM_GETTER = LayerMapper(1)
    }
}
