package decoration

import android.graphics.Rect

/** Gives the spacing around the item at [position] by filling [rect]. */
fun interface ItemOffsetsCallback {
    /**
     * rect is filled in place; nothing is returned.
     */
    fun getItemOffsets(position: Int, rect: Rect)
}
