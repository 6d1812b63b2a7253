package app.settings

/** The kind of tool behind a touch trail (engine's autoshape tells them apart). */
enum class LineType {
    STYLUS,
    FINGER,
    PALM,
    /**
     * INVALID marks a trail of no known tool.
     */
    INVALID,
}
