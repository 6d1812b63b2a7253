package app.settings.widget

/** How a stylus charge view draws itself (its styled mode 0 to 4, in this order). */
enum class StylusViewMode {
    /**
     * The styled mode number is the ordinal, so the order must stay as it is.
     */
    NORMAL,
    FLOAT,
    UNLOCK,
    NEW_FLOAT,
    SETTINGS
}
