package app.settings.widget

/** How a charge ring draws itself (its styled mode 0 to 2, in this order). */
enum class ChargeMode {
    /**
     * The styled mode number is the ordinal, so the order must stay as it is.
     */
    FLOAT,
    NORMAL,
    UNLOCK
}
