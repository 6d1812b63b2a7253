package app.paper

/** What the user changed of the paper: its pattern, its colour, or both at once. */
enum class ChangeType {
    PATTERN_CHANGED,
    COLOR_CHANGED,
    /**
     * This is one change of both, not a pattern change followed by a colour change.
     */
    BOTH_CHANGE,
}
