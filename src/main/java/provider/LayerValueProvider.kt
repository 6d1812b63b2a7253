package provider

import app.draw.DrawLayerParent
import app.draw.DrawLayerParent2

/**
 * A value of a note's layer parent that a child layer reads lazily; kind 1 is its viewport (the
 * zoom and scroll gesture handler).
 */
class LayerValueProvider(private val host: DrawLayerParent2, private val kind: Int) : () -> Any {
    /**
     * Every kind takes this one branch, so host must be a DrawLayerParent or the cast throws.
     */
    override fun invoke(): Any = when (kind) {
        else -> (host as DrawLayerParent).touchHandler
    }
}
