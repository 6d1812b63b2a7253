/*
 * Zero-argument callback that, for every variant, asks the DrawLayerParent to refresh its layers.
 */
package app.draw

import kotlin.jvm.internal.Lambda

class DrawLayerAction(val parent: DrawLayerParent, val variant: Int) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> parent.refreshLayers()
            1 -> parent.refreshLayers()
            else -> parent.refreshLayers()
        }
    }
}
