/*
 * Scales a DoodlePoint's coordinates in place, then shifts them by the offsets.
 */
package app.stream

import kotlin.jvm.internal.Lambda

class SpotTransform(
    scale: Float,
    offsetX: Int,
    offsetY: Int
) : Lambda<Unit>(1), Function1<DoodlePoint, Unit> {

    @JvmField
    val scale: Float
    @JvmField
    val offsetX: Int
    @JvmField
    val offsetY: Int

    init {
        this.scale = scale
        this.offsetX = offsetX
        this.offsetY = offsetY
    }

    override fun invoke(spot: DoodlePoint) {
        // Scaling comes before the offset: with scale 2 and offsetX 10, x 5 becomes 20.
        spot.x = spot.x * scale + offsetX
        spot.y = spot.y * scale + offsetY
    }
}
