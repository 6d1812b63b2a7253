/*
 * Applies one fixed selected flag to every LayerBounds it is invoked with.
 */
package com.motorola.stylus.note

class FlagSetterAction(private val value: Boolean): Function1<LayerBounds, Unit> {
    override fun invoke(layerBounds: LayerBounds) {
        layerBounds.setSelected(value)
    }
}
