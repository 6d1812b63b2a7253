/*
 * Sets the given left, top, right and bottom edges on every LayerBounds it is invoked with.
 */
package com.motorola.stylus.note

class RectUpdateAction(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) : Function1<LayerBounds, Unit> {
    override fun invoke(layerBounds: LayerBounds) {
        layerBounds.setBounds(left = left, top = top, right = right, bottom = bottom)
    }
}
