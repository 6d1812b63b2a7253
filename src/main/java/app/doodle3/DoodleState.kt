package app.doodle3

/** What the pen does on the doodle view now: write strokes, erase them, or select them with the lasso. */
enum class DoodleState {
    /**
     * WRITE_STATE comes first in the enum, so its ordinal is 0.
     */
    WRITE_STATE,
    ERASER_STATE,
    SELECT_STATE,
}
