package floatingview

/** The side of its anchor on which a menu or tip is placed. */
enum class AnchorSide {
    /**
     * The order is kept so that ordinal-based uses stay stable.
     */
    TOP,
    START,
    END,
    BOTTOM,
}
