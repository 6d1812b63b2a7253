package palm

import android.graphics.RectF
import app.stream.DoodleLine

/**
 * The palm region of a gesture: the bounds of the palm touches, each grown by the region size.
 * Lines drawn in it are taken for palm strokes. It keeps the latest maxRegions palms.
 */
class PalmFilter(private val regionSize: Int, private val maxRegions: Int) {

    private val regions = ArrayDeque<RectF>()

    fun add(bounds: RectF) {
        // Copied, so later changes to the caller's rect leave the region alone.
        val region = RectF(bounds)
        // Negative insets grow the rect: bounds 10,10–20,20 with regionSize 5 become 5,5–25,25.
        region.inset(-regionSize.toFloat(), -regionSize.toFloat())
        regions.addLast(region)
        // The oldest palm goes first; with maxRegions 0 nothing is kept.
        while (regions.size > maxRegions) {
            regions.removeFirst()
        }
    }

    fun clear() {
        regions.clear()
    }

    fun intersects(rect: RectF): Boolean = regions.any { RectF.intersects(it, rect) }

    fun rejects(line: DoodleLine): Boolean = intersects(line.rect)
}
