package decoration

/**
 * Spacing around each note card of the staggered grid; [isListDisplay] is read on each layout,
 * and no spacing is given while the list style is shown.
 */
class GridItemDecoration(
    startSpacing: Int,
    topSpacing: Int,
    endSpacing: Int,
    bottomSpacing: Int,
    private val isListDisplay: () -> Boolean,
) : ListItemDecoration(startSpacing, topSpacing, endSpacing, bottomSpacing) {
    /**
     * This is asked on each getItemOffsets, so switching between list and grid takes effect at the
     * next layout without removing the decoration.
     */
    override fun isActive(): Boolean = !isListDisplay()
}
