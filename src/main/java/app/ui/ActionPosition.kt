package app.ui

/** Where an action bar shows an item: at the start, always in the bar, or never (overflow). */
enum class ActionPosition {
    Start,
    Always,
    /**
     * Never puts the item in the overflow; it stays reachable there.
     */
    Never,
}
