package app.paper

/**
 * The colour names of the oldest stored paper form ("COLOR_YELLOW,LINE"), which [Paper] maps onto
 * [Colour].
 */
enum class SaveCoroutine {
    /**
     * Old stored papers hold these names as text; renaming one breaks reading them.
     */
    COLOR_WHITE,
    COLOR_WHITE_PATTERN,
    COLOR_YELLOW_BLANK,
    COLOR_YELLOW,
    COLOR_ORANGE,
    COLOR_BLACK,
    COLOR_BLACK_PATTERN,
}
